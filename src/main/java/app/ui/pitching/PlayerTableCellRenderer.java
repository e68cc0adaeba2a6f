package app.ui.pitching;

import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import app.util.GameUtils;
import app.util.PlayerRole;

public final class PlayerTableCellRenderer extends DefaultTableCellRenderer {
    public PlayerTableCellRenderer(PitcherSlotPanel pitcherSlotPanel) {
        super();
    }

    @Override
    public final Component getTableCellRendererComponent(
            final JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        // The font size option is read on every paint, so a change shows up at the next repaint.
        int tableFontSize = LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12);
        GameUtils.setFontSize(this, tableFontSize);

        // This renderer instance is shared by all cells, so the foreground is reset each time.
        // Otherwise a gray inactive player would tint the cells that follow.
        setForeground(GameUtils.getNimbusColor("Table.textForeground"));

        setOpaque(true);

        if (isSelected) {
            setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
            setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
        } else if (row % 2 == 0) {
            setBackground(GameUtils.getNimbusColor("Table.alternateRowColor"));
        } else {
            setBackground(GameUtils.getNimbusColor("Table:\"Table.cellRenderer\".background"));
        }

        if (column == 1) {
            if (table.getValueAt(row, 1) instanceof Player) {
                Player player = (Player) table.getValueAt(row, 1);
                setText(GameUtils.formatPlayerLine(player, PlayerRole.AsPitcher));
                if (player.getActive() == 0) {
                    setForeground(Color.gray);
                }
            } else {
                // With this model, value is never null: empty players come back as "Unknown".
                setText(value.toString());
            }
        } else {
            setText(value.toString());
        }

        // Column 0's player drives the tooltip and the gray colour for both cells in the row.
        if (table.getValueAt(row, 0) instanceof Player) {
            Player player = (Player) table.getValueAt(row, 0);
            String longVersion = GameUtils.formatLine(player, null).trim();
            setToolTipText(longVersion);

            if (player.getActive() == 0) {
                setForeground(Color.gray);
            }
        } else {
            setToolTipText(null);
        }

        return this;
    }
}
