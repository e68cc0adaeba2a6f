package app.draft.ui;

import baseball.models.Player;
import bb.b.draft.DraftTableModel;
import app.util.GameUtils;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer for draft rounds, which highlights the next pick of the current round in red
 * and shows the drafted player's stats line as a tooltip.
 */
public final class PlayerCellRenderer extends DefaultTableCellRenderer {
    private DraftPanel panel;

    /**
     * Construct cell renderer.
     * 
     * @param callback local callback
     */
    public PlayerCellRenderer(final DraftPanel callback) {
        super();
        this.panel = callback;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
     */
    @Override
    public final Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        // One renderer instance paints every cell, so colors and text are reset on each call.
        this.setForeground(GameUtils.getNimbusColor("Table.textForeground"));
        this.setOpaque(true);
        if (isSelected) {
            // Get colors from UI defaults
            this.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
            this.setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
        }
        else
            if ((row % 2) == 0)
                this.setBackground(GameUtils.getNimbusColor("Table.alternateRowColor"));
            else
                this.setBackground(GameUtils.getNimbusColor("Table:\"Table.cellRenderer\".background"));
        
        // Selector index is 0-based and the current pick is 1-based, so one is added.
        final boolean currentRound = (this.panel.roundSelector.getSelectedIndex() + 1) == this.panel.draftModel.getCurrentPick();
        final DraftTableModel model = (DraftTableModel) table.getModel();
        // Column 3 holds the drafted Player, or null while the slot is open.
        final Object playerValue = model.getValueAt(row, 3);
        // In the current round the next pick is shown in red: row 0 while it is empty, otherwise
        // the first empty row below a drafted one. Example: rows 0 and 1 drafted, row 2 empty
        // gives a red row 2.
        if ((row > 0) || (playerValue != null) || !currentRound) {
            // Highlight the first undrafted row of the current round
            if ((row > 0) && (playerValue == null) && currentRound) {
                // Previous row has already drafted
                final Object playerValue2 = model.getValueAt(row - 1, 3);
                if (playerValue2 != null)
                    this.setForeground(GameUtils.getNimbusColor("nimbusRed"));
            }
        }
        else
            this.setForeground(GameUtils.getNimbusColor("nimbusRed"));

        // Cleared first so a null value does not keep a previous cell's text.
        this.setText("");
        if (value != null)
            this.setText(value.toString());
        
        this.setToolTipText(null);
        if (playerValue != null) {
            final Player player = (Player) playerValue;
            String line;
            // Players who are neither relievers nor starters get formatLine; the others get
            // formatTodayLine.
            if (!player.isReliever() && !player.isStarter())
                line = GameUtils.formatLine(player, null);
            else
                line = GameUtils.formatTodayLine(player, null);
            
            this.setToolTipText(line);
        }

        return this;
    }
}
