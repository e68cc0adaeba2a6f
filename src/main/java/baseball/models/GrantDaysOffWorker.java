package baseball.models;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingWorker;

import app.ui.ProgressDialog;
import app.util.Database;
import app.util.GameUtils;
import app.util.PlayerFilter;

/**
 * Background task that applies a rest period to each player's fielding stats and writes each one
 * back, limited to one team when a team is given.
 */
final class GrantDaysOffWorker
extends SwingWorker {

    public GrantDaysOffWorker(LeagueLibrary library, ProgressDialog progress, int restLength, Team team) {
        this.roster = library;
        this.progressDialog = progress;
        this.days = restLength;
        this.filter = team;
    }

    @Override
    protected final Object doInBackground() {
        try {
            int i;
            Player player;
            List<Player> players = new ArrayList<Player>();
            if (this.filter != null) {
                PlayerFilter filter = new PlayerFilter();
                filter.setTeam(this.filter);
                filter.filterInto(this.roster.getPlayers(), players);
            } else {
                // Copies the roster so that iterating here does not walk the library's own list.
                players = new ArrayList<Player>(this.roster.getPlayers());
            }
            Iterator<Player> iterator = players.iterator();
            i = 0;
            while (iterator.hasNext()) {
                player = iterator.next();
                // The counter advances before the null check, so skipped players still count
                // toward progress.
                this.progressDialog.update(0, this.roster.getPlayers().size(), i, "Updating " + player.toString());
                ++i;
                GamePitStats fieldingStats = player.getFieldingStats();
                // Players without fielding stats are skipped and nothing is written for them.
                if (fieldingStats == null) continue;
                fieldingStats.applyRest(this.days, false);
                fieldingStats.update(Database.open(this.roster.getDatabasePath()));
            }
            return null;
        } catch (Exception ex) {
            GameUtils.showError(ex, "Error while granting days off.");
            ex.printStackTrace();
            return null;
        } finally {
            // Closes the database whether the loop finishes or throws.
            Database.close();
        }
    }

    @Override
    protected final void done() {
        // Runs after doInBackground ends, including after an error, so the dialog is always taken
        // down.
        this.progressDialog.setVisible(false);
        this.progressDialog.dispose();
    }

    private LeagueLibrary roster = null;
    private ProgressDialog progressDialog;
    private int days;
    private Team filter = null;
}
