package app.ui;

import baseball.models.Player;

import app.util.GameUtils;

import java.awt.Color;
import java.awt.Component;
import java.text.DecimalFormat;

import javax.swing.JTable;

/**
 * A custom TableCellRenderer that highlights players in the table based on their flags.
 * Players with any highlight flag set are shown in blue, otherwise in black.
 * If showTooltips is true, a tooltip is displayed with GameUtils.formatTodayLine(player, null).
 */
public final class HighlightCellRenderer extends StatsTableCellRenderer {
    private boolean showTooltips;

    /**
     * Constructs a HighlightCellRenderer.
     * @param showTooltips true if a tooltip should be displayed over each cell, false otherwise
     */
    public HighlightCellRenderer(boolean showTooltips) {
        super();
        new DecimalFormat("0.000");
        this.showTooltips = showTooltips;
    }

    /**
     * One renderer paints every cell, so the foreground is reset to black on each call. Without
     * that, blue from one row would carry over into the next.
     */
    @Override
    public final Component getTableCellRendererComponent(JTable table,
                                                         Object value,
                                                         boolean isSelected,
                                                         boolean hasFocus,
                                                         int row,
                                                         int column) {
        // Let the parent handle basic alignment based on the column type/value
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

        // Default color
        setForeground(Color.black);
        Player player = null;

        // If the player lookup or its stat cache throws, the cell keeps black and no tooltip is
        // set.
        try {
            player = (Player) table.getValueAt(row, -1);
            // Blue marks a player who is in the lineup, playing today, or a starter.
            if (player.getStatCache().isInLineup() || player.getStatCache().isPlayingToday() || player.getStatCache().isStarter()) {
                setForeground(Color.blue);
            }

            if (showTooltips) {
                setToolTipText(GameUtils.formatTodayLine(player, null));
            }
        } catch (Exception e) { }

        return this;
    }
}
