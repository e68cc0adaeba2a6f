package app.ui.playeredit;

import baseball.models.FieldingStats;

/**
 * One fielding table row. It holds its own FieldingStats, and edited marks rows added or changed
 * in this dialog.
 */
public class FieldingRow {

    FieldingStats position;
    boolean edited = false;

    public FieldingRow(FieldingTableModel model) {
    }

}
