package baseball.models;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Divisions sort by row ID, not by name or tag. compareTo casts its argument to Division, so any
 * other type throws ClassCastException.
 */
public final class Division extends DbRecord implements Comparable {
    private String tag = "";
    private String name = "";
    private int leagueId = -1;

    public Division(final String tag, final String name, final int leagueId) { 
        // The first insert slot stays NULL. prepareSql fills leagueId, tag and name in that order,
        // which both templates depend on.
        super("(NULL, %d, '%s','%s')", 
              "LeagueID = %d, DivisionTag = '%s', DivisionName = '%s'",
              "Division");
        this.tag = tag;
        this.name = name;
        this.leagueId = leagueId;
    }

    public final String getTag() { return tag; }
    public final int getLeagueId() { return leagueId; }

    @Override
    protected final String prepareSql(final String sql) {
        return String.format(sql, leagueId, escape(tag), escape(name));
    }

    // doubles single quotes so text values stay inside their SQL literal
    private static String escape(final String value) {
        // A null value passes through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    public final void readFrom(final ResultSet set) throws SQLException {
        setRowId(set.getInt("DivisionID"));
        this.tag = set.getString("DivisionTag");
        this.name = set.getString("DivisionName");
        this.leagueId = set.getInt("LeagueID");
    }
    @Override
    public final String toString() { return name; }

    @Override
    public final int compareTo(final Object otherInstance) {
        final Division otherDivision = (Division)otherInstance;

        return (new Integer(this.getRowId())).compareTo(otherDivision.getRowId());
    }
}
