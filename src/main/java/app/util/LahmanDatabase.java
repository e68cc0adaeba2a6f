package app.util;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

/**
 * Reads a Lahman baseball database (the SQLite edition, tables People or Master, Batting, Pitching, Fielding and
 * Teams) and generates the batting, pitching and fielding import files that Import Statistics reads.
 *
 * <p>The files are written into the folder of the database file. Each data file has one header line and one line per
 * player and team of the year (the stints of a player on one team are added up); each layout file names the columns of
 * its data files, one column a line:</p>
 * <pre>
 * Lahman-YEAR[-TEAM]-Batting.csv       layout Lahman-Batting-Layout.txt:
 *     Year, Team, FirstName, LastName, Age, Bats, G, AB, R, H, Doubles, Triples, HR, SB, CS, BB, SH, SO
 * Lahman-YEAR[-TEAM]-Pitching.csv      layout Lahman-Pitching-Layout.txt:
 *     Year, Team, FirstName, LastName, Age, Throws, G, GS, CG, SHO, SV, IP, H, ER, HR, BB, SO, R
 * Lahman-YEAR[-TEAM]-Fielding-POS.csv  layout Lahman-Fielding-Layout.txt (POS = P, C, 1B, 2B, 3B, SS, LF, CF, RF, OF):
 *     Year, Team, FirstName, LastName, PO, Assists, Errors
 * </pre>
 * <p>Age = year - birthYear; Bats B is written as S; IP = IPouts as innings.outs. LF, CF and RF also come from the
 * table FieldingOFsplit where the database has it (the Fielding table of recent editions only has OF). A value the
 * database does not have is left empty (imported as 0), except that, when asked, a missing SO is estimated as AB
 * (for pitchers IPouts + H) divided by the AB per SO, and a missing CS as SB divided by the SB per CS.</p>
 */
public final class LahmanDatabase {
    /** The batting columns. */
    private static final String[] BATTING_COLUMNS = {"Year", "Team", "FirstName", "LastName", "Age", "Bats", "G", "AB",
        "R", "H", "Doubles", "Triples", "HR", "SB", "CS", "BB", "SH", "SO"};

    /** The pitching columns. */
    private static final String[] PITCHING_COLUMNS = {"Year", "Team", "FirstName", "LastName", "Age", "Throws", "G",
        "GS", "CG", "SHO", "SV", "IP", "H", "ER", "HR", "BB", "SO", "R"};

    /** The fielding columns. */
    private static final String[] FIELDING_COLUMNS = {"Year", "Team", "FirstName", "LastName", "PO", "Assists",
        "Errors"};

    /** The connection to the Lahman database, null when not connected. */
    private Connection connection;

    /** The database file of the connection. */
    private String connectedFile;

    /**
     * Creates a new instance of LahmanDatabase.
     */
    public LahmanDatabase() {
        this.connection = null;
        this.connectedFile = null;
    }

    /**
     * Adds the years of the database, latest first, to a combo box model.
     *
     * @param dbFile The path of the Lahman database file.
     * @param years The model to fill.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If the database cannot be read.
     */
    public void loadYears(final String dbFile, final DefaultComboBoxModel years)
            throws ClassNotFoundException, SQLException {
        // Closing the statement in finally also closes its result set.
        final PreparedStatement statement = connect(dbFile).prepareStatement(
                "SELECT DISTINCT yearID FROM Teams ORDER BY yearID DESC");

        try {
            final ResultSet rs = statement.executeQuery();

            while (rs.next()) {
                // The model is not cleared, so the years are added to whatever it already holds.
                years.addElement(rs.getString("yearID"));
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Adds the team codes (teamID) of a year to a combo box model.
     *
     * @param dbFile The path of the Lahman database file.
     * @param year The year.
     * @param teams The model to fill.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If the database cannot be read.
     */
    public void loadTeams(final String dbFile, final String year, final DefaultComboBoxModel teams)
            throws ClassNotFoundException, SQLException {
        connect(dbFile);
        // With team "" prepare binds only the year, which is the single placeholder this query
        // has.
        final PreparedStatement statement = prepare("SELECT DISTINCT teamID FROM Teams WHERE yearID = ? ORDER BY teamID", year, "");

        try {
            final ResultSet rs = statement.executeQuery();

            while (rs.next()) {
                teams.addElement(rs.getString("teamID"));
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Writes the batting import file of a year and its layout file.
     *
     * @param dbFile The path of the Lahman database file.
     * @param year The year.
     * @param team The team code, or "" for all teams.
     * @param abPerSo At bats per strikeout for a missing SO, or -1 to leave it empty.
     * @param sbPerCs Stolen bases per caught stealing for a missing CS, or -1 to leave it empty.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If the database cannot be read.
     * @throws java.io.IOException If a file cannot be written.
     */
    public void generateBattingFile(final String dbFile, final String year, final String team, final double abPerSo,
            final double sbPerCs) throws ClassNotFoundException, SQLException, IOException {
        connect(dbFile);

        // NULLIF turns empty-text cells into NULL so SUM skips them. A column with no value in any
        // stint sums to NULL and is written empty rather than 0. Grouping by player and team adds
        // up stints, so a player on two teams gets one line per team. "2B" and "3B" are quoted
        // because they start with a digit.
        final String sql = "SELECT s.teamID, p.nameFirst, p.nameLast, p.birthYear, p.bats,"
                + " SUM(NULLIF(s.G, '')) AS G, SUM(NULLIF(s.AB, '')) AS AB, SUM(NULLIF(s.R, '')) AS R,"
                + " SUM(NULLIF(s.H, '')) AS H, SUM(NULLIF(s.\"2B\", '')) AS D, SUM(NULLIF(s.\"3B\", '')) AS T,"
                + " SUM(NULLIF(s.HR, '')) AS HR, SUM(NULLIF(s.SB, '')) AS SB, SUM(NULLIF(s.CS, '')) AS CS,"
                + " SUM(NULLIF(s.BB, '')) AS BB, SUM(NULLIF(s.SH, '')) AS SH, SUM(NULLIF(s.SO, '')) AS SO"
                + " FROM Batting s JOIN " + peopleTable() + " p ON p.playerID = s.playerID"
                + " WHERE s.yearID = ?" + (team.isEmpty() ? "" : " AND s.teamID = ?")
                + " GROUP BY s.playerID, s.teamID ORDER BY s.teamID, p.nameLast, p.nameFirst";
        final PreparedStatement statement = prepare(sql, year, team);
        final PrintWriter writer = openFile(dbFile, year, team, "Batting", BATTING_COLUMNS);

        try {
            final ResultSet rs = statement.executeQuery();

            while (rs.next()) {
                final Integer atBats = number(rs, "AB");
                final Integer stolenBases = number(rs, "SB");
                Integer caughtStealing = number(rs, "CS");
                Integer strikeouts = number(rs, "SO");

                // CS is estimated only when it is missing, a positive ratio is given and SB is
                // known. SB 30 at 2.5 SB per CS gives CS 12.
                if (caughtStealing == null && sbPerCs > 0 && stolenBases != null) {
                    caughtStealing = (int) Math.round(stolenBases / sbPerCs);
                }

                // AB 550 at 5.5 AB per SO gives SO 100. A ratio of 0 or below, such as -1, leaves
                // SO empty.
                if (strikeouts == null && abPerSo > 0 && atBats != null) {
                    strikeouts = (int) Math.round(atBats / abPerSo);
                }

                writeLine(writer, year, rs.getString("teamID"), rs.getString("nameFirst"), rs.getString("nameLast"),
                        age(year, rs.getString("birthYear")), hand(rs.getString("bats")), number(rs, "G"), atBats,
                        number(rs, "R"), number(rs, "H"), number(rs, "D"), number(rs, "T"), number(rs, "HR"),
                        stolenBases, caughtStealing, number(rs, "BB"), number(rs, "SH"), strikeouts);
            }
        } finally {
            statement.close();
            writer.close();
        }

        // The layout is rewritten on every call and is the same for every year and team.
        writeLayout(dbFile, "Batting", BATTING_COLUMNS);
    }

    /**
     * Writes the pitching import file of a year and its layout file.
     *
     * @param dbFile The path of the Lahman database file.
     * @param year The year.
     * @param team The team code, or "" for all teams.
     * @param abPerSo At bats per strikeout for a missing SO, or -1 to leave it empty.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If the database cannot be read.
     * @throws java.io.IOException If a file cannot be written.
     */
    public void generatePitchingFile(final String dbFile, final String year, final String team, final double abPerSo)
            throws ClassNotFoundException, SQLException, IOException {
        connect(dbFile);

        final String sql = "SELECT s.teamID, p.nameFirst, p.nameLast, p.birthYear, p.throws,"
                + " SUM(NULLIF(s.G, '')) AS G, SUM(NULLIF(s.GS, '')) AS GS, SUM(NULLIF(s.CG, '')) AS CG,"
                + " SUM(NULLIF(s.SHO, '')) AS SHO, SUM(NULLIF(s.SV, '')) AS SV, SUM(NULLIF(s.IPouts, '')) AS IPouts,"
                + " SUM(NULLIF(s.H, '')) AS H, SUM(NULLIF(s.ER, '')) AS ER, SUM(NULLIF(s.HR, '')) AS HR,"
                + " SUM(NULLIF(s.BB, '')) AS BB, SUM(NULLIF(s.SO, '')) AS SO, SUM(NULLIF(s.R, '')) AS R"
                + " FROM Pitching s JOIN " + peopleTable() + " p ON p.playerID = s.playerID"
                + " WHERE s.yearID = ?" + (team.isEmpty() ? "" : " AND s.teamID = ?")
                + " GROUP BY s.playerID, s.teamID ORDER BY s.teamID, p.nameLast, p.nameFirst";
        final PreparedStatement statement = prepare(sql, year, team);
        final PrintWriter writer = openFile(dbFile, year, team, "Pitching", PITCHING_COLUMNS);

        try {
            final ResultSet rs = statement.executeQuery();

            while (rs.next()) {
                final Integer outs = number(rs, "IPouts");
                final Integer hits = number(rs, "H");
                Integer strikeouts = number(rs, "SO");

                // A missing IPouts or H counts as 0 here: 600 outs and 180 hits at 6.5 give SO
                // 120. With both missing the estimate is 0, not empty.
                if (strikeouts == null && abPerSo > 0) {
                    strikeouts = (int) Math.round(((outs == null ? 0 : outs) + (hits == null ? 0 : hits)) / abPerSo);
                }

                writeLine(writer, year, rs.getString("teamID"), rs.getString("nameFirst"), rs.getString("nameLast"),
                        age(year, rs.getString("birthYear")), hand(rs.getString("throws")), number(rs, "G"),
                        number(rs, "GS"), number(rs, "CG"), number(rs, "SHO"), number(rs, "SV"),
                        outs == null ? null : GameUtils.formatInnings(outs), hits, number(rs, "ER"),
                        number(rs, "HR"), number(rs, "BB"), strikeouts, number(rs, "R"));
            }
        } finally {
            statement.close();
            writer.close();
        }

        writeLayout(dbFile, "Pitching", PITCHING_COLUMNS);
    }

    /**
     * Writes the fielding import file of one position of a year and the fielding layout file.
     *
     * @param dbFile The path of the Lahman database file.
     * @param year The year.
     * @param team The team code, or "" for all teams.
     * @param pos The Lahman position (P, C, 1B, 2B, 3B, SS, LF, CF, RF or OF).
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If the database cannot be read.
     * @throws java.io.IOException If a file cannot be written.
     */
    public void generateFieldingFile(final String dbFile, final String year, final String team, final String pos)
            throws ClassNotFoundException, SQLException, IOException {
        connect(dbFile);

        String source = "Fielding";

        // Recent editions keep only OF in Fielding, and the split table adds the LF, CF and RF
        // rows. Both halves select the same columns so UNION ALL lines up, and duplicate rows are
        // kept.
        if (hasTable("FieldingOFsplit")) {
            source = "(SELECT playerID, yearID, teamID, POS, PO, A, E FROM Fielding"
                    + " UNION ALL SELECT playerID, yearID, teamID, POS, PO, A, E FROM FieldingOFsplit)";
        }

        final String sql = "SELECT s.teamID, p.nameFirst, p.nameLast,"
                + " SUM(NULLIF(s.PO, '')) AS PO, SUM(NULLIF(s.A, '')) AS A, SUM(NULLIF(s.E, '')) AS E"
                + " FROM " + source + " s JOIN " + peopleTable() + " p ON p.playerID = s.playerID"
                + " WHERE s.yearID = ?" + (team.isEmpty() ? "" : " AND s.teamID = ?") + " AND s.POS = ?"
                + " GROUP BY s.playerID, s.teamID ORDER BY s.teamID, p.nameLast, p.nameFirst";
        final PreparedStatement statement = prepare(sql, year, team);
        // The position placeholder follows the team one, so it is parameter 3 with a team and 2
        // without.
        statement.setString(team.isEmpty() ? 2 : 3, pos);
        final PrintWriter writer = openFile(dbFile, year, team, "Fielding-" + pos, FIELDING_COLUMNS);

        try {
            final ResultSet rs = statement.executeQuery();

            while (rs.next()) {
                writeLine(writer, year, rs.getString("teamID"), rs.getString("nameFirst"), rs.getString("nameLast"),
                        number(rs, "PO"), number(rs, "A"), number(rs, "E"));
            }
        } finally {
            statement.close();
            writer.close();
        }

        // One layout serves every position file.
        writeLayout(dbFile, "Fielding", FIELDING_COLUMNS);
    }

    /**
     * Closes the connection to the Lahman database.
     *
     * @throws java.sql.SQLException If the connection cannot be closed.
     */
    public void disconnect() throws SQLException {
        if (this.connection != null) {
            try {
                this.connection.close();
            } finally {
                // The fields are cleared even when close throws, so the next connect opens anew.
                this.connection = null;
                this.connectedFile = null;
            }
        }
    }

    /**
     * Opens the connection to a Lahman database file, or returns the one already open to it.
     *
     * @param dbFile The path of the database file.
     *
     * @return The connection.
     */
    private Connection connect(final String dbFile) throws ClassNotFoundException, SQLException {
        // Paths are compared as given, so another spelling of the same file reconnects.
        if (this.connection == null || !dbFile.equals(this.connectedFile)) {
            disconnect();
            Class.forName("org.sqlite.JDBC");
            this.connection = DriverManager.getConnection("jdbc:sqlite:" + dbFile);
            this.connectedFile = dbFile;
        }

        return this.connection;
    }

    /**
     * Tells whether the database has a table.
     *
     * @param name The table name (any case).
     */
    private boolean hasTable(final String name) throws SQLException {
        final PreparedStatement statement = this.connection.prepareStatement(
                "SELECT name FROM sqlite_master WHERE type IN ('table', 'view') AND lower(name) = lower(?)");

        try {
            statement.setString(1, name);
            return statement.executeQuery().next();
        } finally {
            statement.close();
        }
    }

    /**
     * Gets the name of the players table: People in recent editions, Master in older ones.
     */
    private String peopleTable() throws SQLException {
        // This is checked on every call, one small query each time.
        return hasTable("People") ? "People" : "Master";
    }

    /**
     * Prepares a statement whose first parameter is the year and whose second is the team (when not empty).
     */
    private PreparedStatement prepare(final String sql, final String year, final String team) throws SQLException {
        final PreparedStatement statement = this.connection.prepareStatement(sql);
        // The year is trimmed and must be a whole number, or NumberFormatException is thrown.
        statement.setInt(1, Integer.parseInt(year.trim()));

        if (!team.isEmpty()) {
            statement.setString(2, team);
        }

        return statement;
    }

    /**
     * Gets a whole number column, null when the database has no value.
     */
    private static Integer number(final ResultSet rs, final String column) throws SQLException {
        final String value = rs.getString(column);

        if (value == null || value.trim().isEmpty()) {
            return null;
        }

        // The value is parsed as a double and rounded because cells may hold text such as "12.0",
        // which gives 12.
        return (int) Math.round(Double.parseDouble(value.trim()));
    }

    /**
     * Gets a player's age in a year, null when the birth year is unknown.
     */
    private static Integer age(final String year, final String birthYear) {
        if (birthYear == null || birthYear.trim().isEmpty()) {
            return null;
        }

        // Only years are compared, so birthdays are ignored: 2004 minus 1975 gives 29.
        return Integer.parseInt(year.trim()) - (int) Math.round(Double.parseDouble(birthYear.trim()));
    }

    /**
     * Converts a Lahman hand (R, L, B) into the program's (R, L, S); R when unknown.
     */
    private static String hand(final String value) {
        if (value == null || value.trim().isEmpty()) {
            return "R";
        }

        // "B" in any case becomes "S". Other letters pass through uppercased.
        return value.trim().equalsIgnoreCase("B") ? "S" : value.trim().toUpperCase();
    }

    /**
     * Creates a data file in the folder of the database file and writes its header line.
     */
    private static PrintWriter openFile(final String dbFile, final String year, final String team, final String kind,
            final String[] columns) throws IOException {
        // For year "2004", team "BOS" and kind "Batting" this gives Lahman-2004-BOS-Batting.csv.
        // An existing file of that name is overwritten.
        final String name = "Lahman-" + year.trim() + (team.isEmpty() ? "" : "-" + team) + "-" + kind + ".csv";
        final PrintWriter writer = new PrintWriter(new File(folder(dbFile), name));
        // The header and the layout come from the same column array, so they always agree.
        writer.println(String.join(",", columns));
        return writer;
    }

    /**
     * Writes a layout file (one column name a line) in the folder of the database file.
     */
    private static void writeLayout(final String dbFile, final String kind, final String[] columns)
            throws IOException {
        final PrintWriter writer = new PrintWriter(new File(folder(dbFile), "Lahman-" + kind + "-Layout.txt"));

        try {
            for (String column : columns) {
                writer.println(column);
            }
        } finally {
            writer.close();
        }
    }

    /**
     * Gets the folder of the database file.
     */
    private static File folder(final String dbFile) {
        // The path is made absolute first so a bare file name still has a parent folder instead of
        // null.
        return new File(dbFile).getAbsoluteFile().getParentFile();
    }

    /**
     * Writes one line of values; a null value is left empty, commas and quotes are removed from the text.
     */
    private static void writeLine(final PrintWriter writer, final Object... values) {
        final List<String> fields = new ArrayList<String>();

        for (Object value : values) {
            // Fields are never quoted, so commas and quotes are removed: "Smith, Jr." becomes
            // "Smith Jr.".
            fields.add(value == null ? "" : value.toString().replace(",", "").replace("\"", "").trim());
        }

        writer.println(String.join(",", fields));
    }
}
