package baseball.models;

import app.util.Database;

import java.sql.ResultSet;
import java.sql.SQLException;

public final class League extends DbRecord implements Comparable {
    private String tag = "";
    private String name = "";

    public League(final String tag, final String name) {
        // The first insert value is left NULL; tag and name fill the two %s of each template, in
        // that order, through prepareSql.
        super("(NULL, '%s','%s')",
              "LeagueTag = '%s', LeagueName = '%s'",
              "League");
        this.tag = tag;
        this.name = name;
    }

    public final String getLeagueTag() { return tag; }

    @Override
    protected final String prepareSql(final String sql) {
        // Both values are escaped before formatting. The order, tag then name, must match the %s
        // order of both templates.
        return String.format(sql, Database.escapeSql(tag), Database.escapeSql(name));
    }

    public final void loadFromResultSet(final ResultSet set) throws SQLException {
        setRowId(set.getInt("LeagueID"));
        this.tag = set.getString("LeagueTag");
        this.name = set.getString("LeagueName");
    }

    // the tag names the league in lists (the fast-play DH league defaults to "AL")
    @Override
    public final String toString() { return tag; }

    // leagues are listed in the order they were made, as divisions are
    @Override
    public final int compareTo(final Object otherInstance) {
        // The cast is unchecked, so comparing with anything but a League throws
        // ClassCastException.
        return Integer.compare(getRowId(), ((League)otherInstance).getRowId());
    }
}
