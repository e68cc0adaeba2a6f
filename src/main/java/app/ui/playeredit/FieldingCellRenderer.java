package app.ui.playeredit;

import java.awt.Color;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for every fielding table column. Edited rows are drawn in blue, and a selected cell
 * gets a black border instead of the usual selection colors.
 */
final class FieldingCellRenderer extends DefaultTableCellRenderer {

    private PlayerEditDialog owner;

    FieldingCellRenderer(PlayerEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
        // Passes false for isSelected so the default selection background is never applied; the
        // border set below marks selection instead.
        super.getTableCellRendererComponent(table, value, false, hasFocus, row, column);

        setOpaque(true);
        if (owner.fieldingModel.isRowEdited(row)) {
            setForeground(Color.blue);
        } else {
            setForeground(Color.black);
        }
        if (isSelected) {
            setBorder(BorderFactory.createLineBorder(Color.black));
        } else {
            setBorder(null);
        }
        return this;
    }
}
