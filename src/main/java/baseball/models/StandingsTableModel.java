package baseball.models;

import app.Main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.swing.table.AbstractTableModel;

public final class StandingsTableModel extends AbstractTableModel {

    private Division division = null;
    private List rows = new ArrayList();

    public StandingsTableModel(final Division division) {
        this.division = division;
        refresh();
    }

    public final int getColumnCount() {
        // getColumnName and getValueAt match columns by getIndex, so the indices across Team..GB
        // must run from 0 to count-1.
        return EnumSet.range(ColumnType.Team, ColumnType.GB).size();
    }

    public final int getRowCount() { return rows.size(); }

    public final String getColumnName(final int columnID) {
        String name = "Error";
        for (final Iterator iter = EnumSet.range(ColumnType.Team, ColumnType.GB).iterator(); iter.hasNext(); ) {
            final ColumnType coltype = (ColumnType)iter.next();
            if (coltype.getIndex() == columnID) {
                name = coltype.getHeader();
            }
        }
        return name;
    }

    public final Object getValueAt(final int rowID, final int columnID) {
        Object value = "Error";

        if (rows.size() == 0) {
            return "";
        }

        final Team team = (Team)rows.get(rowID);
        if (team == null) {
            return "";
        } else {
            // what is my column type?
            for (final Iterator iter = EnumSet.range(ColumnType.Team, ColumnType.GB).iterator(); iter.hasNext(); ) {
                final ColumnType coltype = (ColumnType)iter.next();
                if (coltype.getIndex() == columnID) {
                    // special processing for GB
                    if (coltype == ColumnType.GB) {
                        double gb = 0;
                        int f1 = 0;
                        int f2 = 0;
                        f1 = ((Team)rows.get(0)).getWins();
                        f2 = ((Team)rows.get(0)).getLosses();
                        if ( (rowID > 0) && (rowID < rows.size()) ) {
                            f1 = f1 - f2;
                            f2 = ((Team)rows.get(rowID)).getWins()-((Team)rows.get(rowID)).getLosses();
                            gb = f1-f2;
                            gb = gb/2;

                            if (gb < 0) {
                                gb = 0;
                            }
                        }
                        // Locale.ROOT keeps the decimal point as '.', so parseDouble reads it back
                        // as a Double rounded to one place.
                        final String str = String.format(Locale.ROOT, "%.1f", gb);
                        value = Double.parseDouble(str);
                    } else {
                        value = coltype.getValue(team);
                    }
                    break;
                }
            }
            return value;
        }
    }

    public final Class getColumnClass(final int columnID) {
        // With no rows this reports String for every column.
        return getValueAt(0, columnID).getClass();
    }

    public final void refresh() {
        rows.clear();

        final Iterator iter = Main.getLibrary().getTeams().iterator();
        while (iter.hasNext()) {
            final Team team = (Team)iter.next();
            // Only teams whose division ID equals this division's row ID are kept.
            if (team.getDivisionId() == this.division.getRowId()) {
                rows.add(team);
            }
        }

        // Games behind measures from row 0, so this sort must finish before listeners are
        // notified.
        Collections.sort(this.rows, new WinPctComparator());

        fireTableDataChanged();
    }
}
