package baseball.models;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public final class PitcherTableColumns {
    private List columns = new ArrayList();
    private static PitcherTableColumns instance;

    /**
     * The column file is read once, on first use. Later edits to it are not seen.
     */
    public static PitcherTableColumns getInstance() {
        if (instance == null) {
            instance = new PitcherTableColumns();
        }

        return instance;
    }

    private PitcherTableColumns() {
        loadColumns();
    }

    private PitcherColumn getColumn(final int columnID) {
        return (PitcherColumn)columns.get(columnID);
    }
    public final int getColumnCount() { return columns.size(); }
    public final String getColumnName(final int columnID) {
        return getColumn(columnID).getLabel();
    }
    public final Object getColumnValue(final int columnID, final Player player) {
        return getColumn(columnID).getValue(player);
    }
    public final int getColumnWidth(final int columnID) {
        return getColumn(columnID).getWidth();
    }

    /**
     * Each line names one column by label, ignoring case and surrounding spaces. Unknown lines are
     * skipped and repeated labels are added again.
     */
    private void loadColumns() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("Properties/SeasonPitcherTableColumns.properties"));
            String line = reader.readLine();
            while (line != null) {
                final PitcherColumn col = parseColumn(line);
                if (col != null) {
                    columns.add(col);
                }

                line = reader.readLine();
            }
        } catch (IOException e) {
            // Columns read before the failure are kept, and the full ID..ER range is appended
            // after them.
            addMissingColumns();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException ignored) {}
        }

        // these columns are always shown, at fixed positions
        if (!columns.contains(PitcherColumn.ID)) {
            // ID goes in first, so the list has at least one entry and index 1 below is valid.
            columns.add(0, PitcherColumn.ID);
        }

        if (!columns.contains(PitcherColumn.Year)) {
            columns.add(1, PitcherColumn.Year);
        } 

        if (!columns.contains(PitcherColumn.Age)) {
            // Math.min clamps each preferred index to the list size so add never throws. Example:
            // with only ID and Year present, Age lands at 2.
            columns.add(Math.min(4, columns.size()), PitcherColumn.Age);
        }

        if (!columns.contains(PitcherColumn.Usage)) {
            columns.add(Math.min(7, columns.size()), PitcherColumn.Usage);
        }

        if (!columns.contains(PitcherColumn.WHIP)) {
            columns.add(Math.min(11, columns.size()), PitcherColumn.WHIP);
        }

        if (!columns.contains(PitcherColumn.CG)) {
            columns.add(Math.min(14, columns.size()), PitcherColumn.CG);
        }

        if (!columns.contains(PitcherColumn.IBB)) {
            columns.add(Math.min(21, columns.size()), PitcherColumn.IBB);
        }
    }

    private static PitcherColumn parseColumn(final String label) {
        PitcherColumn col = null;
        // Only labels from ID through ER, in enum order, are recognized.
        for (final Iterator iter = EnumSet.range(PitcherColumn.ID, PitcherColumn.ER).iterator(); 
             iter.hasNext(); ) {
            final PitcherColumn c = (PitcherColumn)iter.next();
            if (c.getLabel().toUpperCase().equals(label.trim().toUpperCase())) {
                col = c;
                break;
            }
        }
        return col;
    }

    private void addMissingColumns() {
        for (final Iterator iter = EnumSet.range(PitcherColumn.ID, PitcherColumn.ER).iterator(); 
             iter.hasNext(); ) {
            final PitcherColumn col = (PitcherColumn)iter.next();
            columns.add(col);
        }
    }
}
