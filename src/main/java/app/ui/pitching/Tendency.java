package app.ui.pitching;

import baseball.models.DbRecord;
import baseball.models.Team;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One manager tendency of a team profile (a row of TendencyProfile):
 * 0 = less frequent, 1 = average, 2 = more frequent.
 */
public final class Tendency extends DbRecord {
    private Team team;
    private TendencyType type;
    /**
     * Starts at 1, average, until it is loaded or set.
     */
    private int value = 1;

    public Tendency(TendencyType type) {
        super("(null, %d, '%s', '%d')", "TeamID = %d, Type = '%s', Level = '%d'", "TendencyProfile");
        this.type = type;
    }

    public final void setTeam(Team team) {
        this.team = team;
    }

    public final int getValue() {
        return value;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    public final void loadFromResultSet(ResultSet results) throws SQLException {
        value = results.getInt("Level");
    }

    @Override
    protected final String prepareSql(String sql) {
        // setTeam must be called first or this throws NullPointerException. The arguments follow
        // the placeholder order of both templates: team row id, type name, level.
        return String.format(sql, team.getRowId(), type.toString(), value);
    }
}
