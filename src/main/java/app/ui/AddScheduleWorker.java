package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.ScheduledGame;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Runs the inserts off the event thread and closes the progress dialog when finished. The list and
 * dialog are kept as given.
 */
final class AddScheduleWorker extends SwingWorker<Object,Object> {
    private List           games          = null;
    private ProgressDialog progressDialog = null;
    
    public AddScheduleWorker(ScheduleListPanel dialog, List games, ProgressDialog progressDialog) {
        this.games          = games;
        this.progressDialog = progressDialog;
    }
    
    @Override
    protected final Object doInBackground() throws SQLException {
        ScheduledGame game = null;
        Connection    conn = null; 
        Statement     stmt = null;
        
        try { 
            conn = Database.getConnection(Main.getLibrary().getDatabasePath());
            // With auto-commit off, all inserts form one transaction: they are committed together
            // in the finally block or rolled back together on the first failure.
            conn.setAutoCommit(false);
            
            int i = 0;
            
            stmt = conn.createStatement();
            
            for (Object object : games) {
                game = (ScheduledGame)object;
                // Every game is inserted through the one shared statement, so the loop stays
                // inside the single transaction.
                game.insert(stmt);
                // i is 0-based and counts the games already inserted, including this one.
                progressDialog.update(0, games.size(), i++, "Inserting " + game.toString());
            }
        } catch(Exception e) {
            if (conn != null) conn.rollback();
            // Clearing conn after a rollback stops the finally block from committing. The
            // statement is still closed either way.
            conn = null;
            GameUtils.showError(e, "Error while adding schedule to the library.");
            e.printStackTrace();
        } finally {
            if (conn != null) conn.commit();
            if (stmt != null) stmt.close();
            
            Database.closeConnection();
        }
        
        return null;
    }    

    @Override
    protected final void done() {
        progressDialog.setVisible(false);
        progressDialog.dispose();
    }
}
