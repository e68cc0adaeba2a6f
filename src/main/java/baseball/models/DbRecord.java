package baseball.models;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import app.util.GameUtils;

/**
 * Base for rows written with SQL text built from the insert and update value strings. The key
 * column is always named after the table plus "ID".
 */
public abstract class DbRecord {
    /**
     * Stays -1 until insert reads back the sequence value.
     */
    private int    rowId = -1;
    private String insertValues = null;
    private String updateValues = null;
    private String tableName = null;

    public DbRecord(String insertValues, String updateValues, String tableName) {
        this.tableName = tableName;
        this.insertValues = insertValues;
        this.updateValues = updateValues;
    }

    public int	getRowId()				{ return this.rowId; }
    public int	getId()					{ return this.rowId; }
    protected final void 	setRowId(int rowId)		{ this.rowId = rowId;}

    public final void insert(Statement s) throws SQLException {
        ResultSet rs = null;
        try{
            String sqlCommand = String.format("INSERT INTO %s VALUES %s;",
                    tableName, insertValues);

            s.executeUpdate(prepareSql(sqlCommand));

            // Reads SQLite's last issued key for this table. This assumes an AUTOINCREMENT key and
            // no other insert into the table before this query runs.
            sqlCommand = String.format("SELECT seq from SQLITE_SEQUENCE where name = '%s';",
                    tableName);
            rs = s.executeQuery(sqlCommand);
            rowId = rs.getInt("seq");

        } finally {
            if(rs != null)	rs.close();
        }
    }
    public final void insert(Connection c) throws SQLException {
        Statement s = null;
        try{
            s = c.createStatement();
            insert(s);
        } finally {
            if(s != null) s.close();
        }
    }
    /**
     * Unlike insert, a failure here is shown to the user and swallowed, so callers cannot detect a
     * failed update.
     */
    public final void update(Statement s){
        String sql = null;
        try{
            sql = String.format("UPDATE %s SET %s WHERE %sID = %d",
                    tableName, updateValues, tableName, getRowId());
            s.executeUpdate(prepareSql(sql));

        } catch(SQLException sqlEx){
            GameUtils.showError(sqlEx, "Error updating object: " + sql);
        }
    }
    public final void update(Connection c) throws SQLException {
        Statement s = null;
        try{
            s = c.createStatement();
            update(s);
        } finally{
            if(s != null) s.close();
        }
    }

    /**
     * Every insert, update and delete command passes through this hook before it runs.
     */
    protected abstract String prepareSql(String cmd);

    public final void delete(Connection c) throws SQLException {
        Statement s = null;
        try{
            s = c.createStatement();
            s.executeUpdate(prepareSql(String.format("DELETE FROM %s WHERE %sID = %d",
                    tableName, tableName, getRowId())));
        } finally{
            if(s != null)   s.close();
        }
    }
}
