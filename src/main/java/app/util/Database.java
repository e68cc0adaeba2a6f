package app.util;

import app.Main;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Access to the SQLite library databases. One connection is kept open per database file until it is closed.
 */
public final class Database {
    /** Open connections by database file. */
    private static final Map<String, Connection> connections = new HashMap<String, Connection>();

    /** While true (fast play) connections are kept open and closing does nothing. */
    private static boolean batchMode = false;

    private Database() {
    }

    /**
     * Gets the key of a database file in the connection map.
     *
     * @param path The path of the database file.
     *
     * @return The absolute, normalized path.
     */
    private static String key(final String path) {
        // Different spellings of one file, such as "lib/../lib/x.db" and "lib/x.db", map to one
        // key and so to one connection.
        return new File(path).getAbsoluteFile().toPath().normalize().toString();
    }

    /**
     * Opens a connection to a database file, or returns the one already open.
     *
     * @param path The path of the database file.
     *
     * @return The connection.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If the database cannot be opened.
     */
    public static synchronized Connection openConnection(final String path) throws ClassNotFoundException, SQLException {
        // All static synchronized methods share the class lock, so opening and closing never
        // interleave.
        Connection c = connections.get(key(path));

        // A connection closed elsewhere is replaced rather than returned.
        if (c == null || c.isClosed()) {
            Class.forName("org.sqlite.JDBC");
            // The driver gets the path as given. Only the map key is normalized.
            c = DriverManager.getConnection("jdbc:sqlite:" + path);
            connections.put(key(path), c);
        }

        return c;
    }

    /** Same as {@link #openConnection(String)}. */
    public static Connection connect(final String path) throws ClassNotFoundException, SQLException {
        return openConnection(path);
    }

    /** Same as {@link #openConnection(String)}. */
    public static Connection open(final String path) throws ClassNotFoundException, SQLException {
        return openConnection(path);
    }

    /** Same as {@link #openConnection(String)}. */
    public static Connection getConnection(final String path) throws ClassNotFoundException, SQLException {
        return openConnection(path);
    }

    /**
     * Closes all open connections (not in batch mode).
     */
    public static synchronized void closeConnection() {
        // Keys are copied because releaseConnection removes entries. Removing while iterating the
        // live key set would throw ConcurrentModificationException.
        for (String path : new ArrayList<String>(connections.keySet())) {
            releaseConnection(path);
        }
    }

    /** Same as {@link #closeConnection()}. */
    public static void close() {
        closeConnection();
    }

    /** Same as {@link #closeConnection()}. */
    public static void release() {
        closeConnection();
    }

    /**
     * Closes the connection of one library (not in batch mode).
     *
     * @param library The name of the library.
     */
    public static synchronized void closeConnection(final String library) {
        for (String path : new ArrayList<String>(connections.keySet())) {
            // This matches the file name only, so every open "<library>.db" in any folder is
            // closed.
            if (new File(path).getName().equals(library + ".db")) {
                releaseConnection(path);
            }
        }
    }

    /**
     * Closes the connection to one database file (not in batch mode).
     *
     * @param path The path of the database file.
     */
    public static synchronized void releaseConnection(final String path) {
        // In batch mode the connection stays both open and in the map.
        if (batchMode) {
            return;
        }

        // The entry is removed before closing, so after a failed close the next open still creates
        // a fresh connection.
        Connection c = connections.remove(key(path));

        try {
            if (c != null) {
                c.close();
            }
        } catch (SQLException e) {
            // A close failure is printed, not thrown.
            e.printStackTrace();
        }
    }

    /**
     * Runs a query. The result set stays open until the connection is closed.
     *
     * @param path The path of the database file.
     * @param sql The query.
     *
     * @return The result set.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static ResultSet executeQuery(final String path, final String sql) throws ClassNotFoundException, SQLException {
        return openConnection(path).createStatement().executeQuery(sql);
    }

    /** Same as {@link #executeQuery(String, String)}. */
    public static ResultSet query(final String path, final String sql) throws ClassNotFoundException, SQLException {
        return executeQuery(path, sql);
    }

    /**
     * Runs an update or a DDL statement.
     *
     * @param path The path of the database file.
     * @param sql The statement.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static void executeUpdate(final String path, final String sql) throws ClassNotFoundException, SQLException {
        Statement s = openConnection(path).createStatement();

        try {
            s.executeUpdate(sql);
        } finally {
            // Only the statement is closed. The connection stays open for reuse.
            s.close();
        }
    }

    /** Same as {@link #executeUpdate(String, String)}. */
    public static void execute(final String path, final String sql) throws ClassNotFoundException, SQLException {
        executeUpdate(path, sql);
    }

    /**
     * Creates a statement on the connection to a database file.
     *
     * @param path The path of the database file.
     *
     * @return The statement.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static Statement createStatement(final String path) throws ClassNotFoundException, SQLException {
        return openConnection(path).createStatement();
    }

    /**
     * Doubles the single quotes of a text for an SQL string literal.
     *
     * @param s The text.
     *
     * @return The escaped text, or null.
     */
    public static String escapeSql(final String s) {
        // Only quotes are touched: O'Brien becomes O''Brien.
        return s == null ? null : s.replace("'", "''");
    }

    /** Same as {@link #escapeSql(String)}. */
    public static String escape(final String s) {
        return escapeSql(s);
    }

    /**
     * Finds a team of the open library by its tag and year.
     *
     * @param tag The team tag.
     * @param year The year.
     *
     * @return The team id, or -1 if there is no such team.
     *
     * @throws java.lang.ClassNotFoundException If the SQLite driver is missing.
     * @throws java.sql.SQLException If there is an SQL error.
     */
    public static int findTeamId(final String tag, final String year) throws ClassNotFoundException, SQLException {
        ResultSet rs = executeQuery(Main.getLibrary().getDatabasePath(),
                String.format("SELECT TeamID FROM Team WHERE TeamTag = '%s' AND Year = '%s'", escapeSql(tag), escapeSql(year)));

        // The first matching row wins if several exist. The result set is left open, like every
        // query here.
        return rs.next() ? rs.getInt("TeamID") : -1;
    }

    /** Same as {@link #findTeamId(String, String)}. */
    public static int findId(final String tag, final String year) throws ClassNotFoundException, SQLException {
        return findTeamId(tag, year);
    }

    /**
     * Turns batch mode (fast play) on or off. While on, closing a connection does nothing.
     *
     * @param on true to turn batch mode on.
     */
    public static synchronized void setBatchMode(final boolean on) {
        // Turning batch mode off closes nothing. Kept connections close on the next close call.
        batchMode = on;
    }

    /**
     * Commits the open connections that are not in auto-commit mode and puts them back in auto-commit mode.
     */
    public static synchronized void commit() {
        SQLException failure = null;

        // Every connection is tried even after a failure, and the first failure is rethrown at the
        // end. A connection whose commit fails stays out of auto-commit.
        for (Connection c : connections.values()) {
            try {
                if (!c.getAutoCommit()) {
                    c.commit();
                    c.setAutoCommit(true);
                }
            } catch (SQLException e) {
                e.printStackTrace();

                if (failure == null) {
                    failure = e;
                }
            }
        }

        if (failure != null) {
            // The exception is unchecked, so callers need not declare SQLException.
            throw new IllegalStateException("Commit failed", failure);
        }
    }
}
