package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.ScheduledGame;

import java.util.Collection;

import javax.swing.SwingWorker;

/**
 * Clears the results of every played game in the library schedule, reporting progress in the
 * dialog.
 */
final class ResetScheduleWorker extends SwingWorker<Object,Object> {
    private ProgressDialog progressDialog = null;
    
    public ResetScheduleWorker(ScheduleListPanel dialog, ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
    
    @Override
    protected final Object doInBackground() {
        ScheduledGame game       = null;
        Collection    schedule   = null;
        
        try { 
            int i = 0;
            
            // Each game is saved on its own, so an exception stops the loop and leaves games
            // already saved in their reset state.
            schedule = Main.getLibrary().getScheduledGames();
            
            for (Object object : schedule) {
                game = (ScheduledGame)object;
                
                // Unplayed games are left untouched but still counted, so progress reaches the
                // full schedule size.
                if (game.isPlayed()) {
                    game.setAwayScore(0);
                    game.setHomeScore(0);
                    game.setPlayed(false);
                    game.setVActualPitcher(-1);
                    game.setHActualPitcher(-1);
                    game.setSpecial("");
                    game.setWinningPitcherId(-1);
                    game.setLosingPitcherId(-1);
                    game.setSavePitcherId(-1);
                    game.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
                }
                
                progressDialog.update(0, schedule.size(), i++, "Updating " + game.toString());
            }
        } catch(Exception e) {
            GameUtils.showError(e, "Error while resetting schedule in the library.");
            e.printStackTrace();
        }
        
        return null;
    }    

    @Override
    protected final void done() {
        progressDialog.setVisible(false);
        progressDialog.dispose();
    }
}
