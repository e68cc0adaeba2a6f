package baseball.models;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * FieldingStats entries kept sorted; duplicates are judged by equals through contains and indexOf.
 */
public final class PositionList {
    private List positions = new ArrayList();

    /**
     * Skips an entry already present, but re-sorts on every call.
     */
    public final void addPosition(FieldingStats pos) {
        if (!this.positions.contains(pos)) {
            this.positions.add(pos);
        }

        Collections.sort(this.positions);
    }

    /**
     * An equal entry already present absorbs the new one's counts; the argument itself is then not
     * stored.
     */
    public final void mergePosition(FieldingStats newPosition) {
        if (!this.positions.contains(newPosition)) {
            this.positions.add(newPosition);
        } else {
            FieldingStats existing;
            (existing = (FieldingStats) this.positions.get(this.positions
                    .indexOf(newPosition))).add(newPosition);
        }

        Collections.sort(this.positions);
    }

    public final List getPositions() {
        // sorted as a new list: the screen may be reading the old one while the game's thread calls this
        List sorted = new ArrayList(this.positions);
        Collections.sort(sorted);
        this.positions = sorted;
        return sorted;
    }

    /**
     * True at the first entry with the target position; false on an empty list.
     */
    public final boolean hasPosition(Position target) {
        boolean found = false;
        Iterator itr = this.positions.iterator();

        FieldingStats pos;
        do {
            if (!itr.hasNext()) {
                return found;
            }

            pos = (FieldingStats) itr.next();
        } while (pos.getPosition() != target);

        found = true;
        return found;
    }

    // Pitchers qualify by position alone; other positions need the minimum number of chances.
    public final boolean hasPlayablePosition(Position target) {
        boolean found = false;
        for (FieldingStats pos : (List<FieldingStats>) this.positions) {
            // Chances must reach at least this threshold; equal counts qualify.
            int threshold = LibraryOptions.getMinChancesPrimary(target);
            if (pos.getPosition() == target
                    && (target == Position.Pitcher || pos.getChances() >= threshold)) {
                found = true;
                break;
            }
        }

        return found;
    }

    /**
     * First entry for the target position, or null when none.
     */
    public final FieldingStats getFielding(Position target) {
        FieldingStats result = null;
        Iterator itr = this.positions.iterator();

        FieldingStats pos;
        do {
            if (!itr.hasNext()) {
                return result;
            }

            pos = (FieldingStats) itr.next();
        } while (pos.getPosition() != target);

        result = pos;
        return result;
    }

    public final boolean hasPositions() {
        int count = this.positions.size();
        return count > 0 ? true : false;
    }

    /**
     * Removes every position row for the player.
     */
    public static void deletePositions(Connection conn, int playerId)
            throws SQLException {
        Statement st = null;

        try {
            st = conn.createStatement();
            String sql = String
                    .format("DELETE FROM PlayerPosition WHERE PlayerID = %d",
                            new Object[]{Integer.valueOf(playerId)});
            st.executeUpdate(sql);
        } finally {
            if (st != null) {
                st.close();
            }

        }

    }

    /**
     * Upsert per position: select, then update or insert. Iterates the live list, not a sorted
     * copy. Each statement is closed per entry, which also closes its result set; nothing here
     * groups the writes in one transaction.
     */
    public final void savePositions(Connection conn, int playerId)
            throws SQLException {
        Statement st = null;

        for (Iterator itr = this.positions.iterator(); itr.hasNext();) {
            FieldingStats pos = (FieldingStats) itr.next();

            try {
                st = conn.createStatement();
                String sql = String
                        .format("SELECT * from PlayerPosition WHERE PlayerID = %d AND Position = %d",
                                new Object[]{Integer.valueOf(playerId),
                                        Integer.valueOf(pos.getPosition()
                                                .getId())});
                ResultSet rs;
                if ((rs = st.executeQuery(sql)).next()) {
                    sql = String
                            .format("UPDATE PlayerPosition SET Chances = %d, Errors = %d WHERE PlayerID = %d AND Position = %d",
                                    new Object[]{
                                            Integer.valueOf(pos.getChances()),
                                            Integer.valueOf(pos.getErrors()),
                                            Integer.valueOf(playerId),
                                            Integer.valueOf(pos.getPosition()
                                                    .getId())});
                } else {
                    // Values go in table column order: player, position, chances, errors.
                    sql = String.format(
                            "INSERT INTO PlayerPosition VALUES (%d, %d, %d, %d)",
                            new Object[]{Integer.valueOf(playerId),
                                    Integer.valueOf(pos.getPosition().getId()),
                                    Integer.valueOf(pos.getChances()),
                                    Integer.valueOf(pos.getErrors())});
                }

                st.executeUpdate(sql);
            } finally {
                if (st != null) {
                    st.close();
                }

            }
        }

    }

    /**
     * Calls getPositions, so printing re-sorts and replaces the stored list. Entries are joined
     * without separators and end with "]\n".
     */
    @Override
    public final String toString() {
        StringBuffer rc = new StringBuffer("[");
        List positions = this.getPositions();

        for (FieldingStats pos : (List<FieldingStats>) positions) {
            rc.append(pos.toString());
        }

        rc.append("]\n");
        return rc.toString();
    }
}
