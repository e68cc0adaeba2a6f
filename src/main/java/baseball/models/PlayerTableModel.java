package baseball.models;

import app.Main;
import app.util.PlayerFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public final class PlayerTableModel extends AbstractTableModel {
    private List rows = new ArrayList();

    /**
     * Rows are loaded at construction. Columns come from the shared SeasonBatterColumns instance.
     */
    public PlayerTableModel(StatGroup statType) {
        this.refresh();
    }

    public final int getColumnCount() {
        return SeasonBatterColumns.getInstance().getColumnCount();
    }
    public final int getRowCount() { return rows.size(); }
    public final String getColumnName(final int columnID) {
        String name = "Error";
        // An index outside the column range yields "Error".
        for (int i = 0; i < SeasonBatterColumns.getInstance().getColumnCount(); i++) {
            if (i == columnID) {
                name = SeasonBatterColumns.getInstance().getColumnName(i);
            }
        }
        return name;
    }

    public final Object getValueAt(final int rowID, final int columnID) {
        Object value = "Error";

        // An empty table answers "" for every cell.
        if (rows.size() == 0) {
            return "";
        }

        final Player player = (Player)rows.get(rowID);
        if (player == null) {
            return "";
        } else {
            for (int i = 0; i < SeasonBatterColumns.getInstance().getColumnCount(); i++) {
                if (i == columnID) {
                    value = SeasonBatterColumns.getInstance().getValue(i, player);
                    break;
                }
            }
            return value == null ? "Error" : value;
        }
    }

    /**
     * The type comes from row 0, so an empty table reports String for every column.
     */
    public final Class getColumnClass(final int columnID) {
        return getValueAt(0, columnID).getClass();
    }

    public final void refresh() {
        rows.clear();
        rows = new ArrayList();

        final PlayerFilter filter = new PlayerFilter();
        filter.allowZeroGames();
        // The filter admits players with zero games and only their primary role.
        filter.allowPrimaryRoleOnly();
        filter.filterInto(Main.getLibrary().getPlayers(), this.rows);

        // Listeners are told to re-read everything after the rows are replaced.
        this.fireTableDataChanged();
    }
}
