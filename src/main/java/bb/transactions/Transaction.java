package bb.transactions;

import baseball.models.DbRecord;
import baseball.models.LeagueLibrary;
import baseball.models.Team;
import app.util.GameUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Natural order is by date only, so transactions at the same instant compare equal.
 */
public class Transaction extends DbRecord implements Comparable {
    private Date date;
    private TransactionType type;
    private int playerId;
    private Team team1;
    private Team team2;
    private String info;
    private String executed;

    public Transaction(final Date date, final TransactionType type, final int playerId,
            final Team team, final String info) {
        // Both templates take year, month, day, type, player, team1, team2, info and executed in
        // the order prepareSql supplies them. The insert template also begins with a literal null.
        super("(null, %d, %d, %d, '%s', %d, %d, %d, '%s', '%s')",
                "Year = %d, Month = %d, Day = %d, Type = '%s', PlayerID = %d, Team1ID = %d, Team2ID = %d, Info = '%s', Executed = '%s'",
                "Trans");

        // Trades need two teams and go through the other constructor. This check runs only when
        // assertions are enabled.
        assert (type != TransactionType.trade);

        this.date = date;
        this.type = type;
        this.playerId = playerId;
        this.team1 = team;
        this.info = info;
        this.team2 = null;
        // Kept as the text "true" or "false", matching what the Executed column stores.
        this.executed = "false";
    }

    public Transaction(final Date date, final int playerId, final Team team1, final Team team2,
            final String info) {
        super("(null, %d, %d, %d, '%s', %d, %d, %d, '%s', '%s')",
                "Year = %d, Month = %d, Day = %d, Type = '%s', PlayerID = %d, Team1ID = %d, Team2ID = %d, Info = '%s', Executed = '%s'",
                "Trans");

        this.date = date;
        this.type = TransactionType.trade;
        this.playerId = playerId;
        this.team1 = team1;
        this.team2 = team2;
        this.info = info;
        this.executed = "false";
    }

    public final Date getDate() {
        return this.date;
    }

    public final int getPlayerId() {
        return this.playerId;
    }

    public final Team getFromTeam() {
        return this.team1;
    }

    public final Team getToTeam() {
        return this.team2;
    }

    public final TransactionType getType() {
        return this.type;
    }

    public final String getInfo() {
        return this.info;
    }

    public final boolean isExecuted() {
        // Any stored value other than exactly "true" reads as not executed.
        return this.executed.equals("true");
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final void setType(final TransactionType type) {
        this.type = type;
    }

    public final void setPlayerId(final int playerId) {
        this.playerId = playerId;
    }

    public final void setTeam1(final Team team1) {
        this.team1 = team1;
    }

    public final void setTeam2(final Team team2) {
        this.team2 = team2;
    }

    public final void setInfo(final String info) {
        this.info = info;
    }

    public final void setExecuted(final boolean executed) {
        this.executed = (executed) ? "true" : "false";
    }

    @Override
    protected final String prepareSql(final String sqlTemplate) {
        String sql;

        final Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTime(this.date);
        // Calendar.MONTH is zero-based, so January is written as 0, and loadFromResultSet passes
        // it back unchanged. A missing second team is written as -1.
        sql = String.format(sqlTemplate, calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), this.type.toString(),
                this.playerId, this.team1.getId(), (this.team2 != null) ? this.team2.getId() : -1,
                quoteLiteral(GameUtils.toAscii(this.info)), quoteLiteral(this.executed));
        return sql;
    }

    private static String quoteLiteral(final String value) {
        if (value == null) {
            return null;
        }

        // Doubling single quotes lets the value sit inside the '%s' slots. A null value stays
        // null, which String.format writes as the text null.
        return value.replace("'", "''");
    }

    public final void loadFromResultSet(final ResultSet result, final LeagueLibrary library)
            throws SQLException {
        final Calendar date;
        final int year;
        final int month;
        final int day;
        final String type;

        this.setRowId(result.getInt("TransID"));

        date = Calendar.getInstance(Locale.US);
        year = result.getInt("Year");
        month = result.getInt("Month");
        day = result.getInt("Day");

        // Only the day is stored, so the time of day stays at the moment of loading.
        date.set(Calendar.YEAR, year);
        date.set(Calendar.MONTH, month);
        date.set(Calendar.DAY_OF_MONTH, day);

        this.date = date.getTime();
        type = result.getString("Type");

        // Any other Type text leaves the current type unchanged.
        if (type.equals("trade")) {
            this.type = TransactionType.trade;
        } else if (type.equals("activate")) {
            this.type = TransactionType.activate;
        } else if (type.equals("deactivate")) {
            this.type = TransactionType.deactivate;
        }

        this.playerId = result.getInt("PlayerID");
        this.team1 = library.getTeam(result.getInt("Team1ID"));
        this.team2 = library.getTeam(result.getInt("Team2ID"));
        this.info = result.getString("Info");
        this.executed = result.getString("Executed");
    }

    @Override
    public final int compareTo(final Object o) {
        final Transaction other;
        final Date thisDate;
        final Date otherDate;

        // Throws ClassCastException for a non-Transaction and NullPointerException if either date
        // is null.
        other = (Transaction) o;
        thisDate = this.date;
        otherDate = other.date;

        return thisDate.compareTo(otherDate);
    }
}
