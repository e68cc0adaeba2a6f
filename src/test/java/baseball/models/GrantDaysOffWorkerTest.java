package baseball.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.ProgressDialog;

import org.junit.jupiter.api.Test;

import testutil.TestLibrary;

class GrantDaysOffWorkerTest {

    @Test
    void daysOffLowerTheFatigueOfTheTeamsPitchersAsApplyRestComputesIt() throws Exception {
        final LeagueLibrary library = TestLibrary.create("DaysOff");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1), TestLibrary.team(2, "BOS", 1));
        for (int id = 1; id <= 2; id++) {
            TestLibrary.sql(library, TestLibrary.player(id, id, "Arm" + id, 1));
            TestLibrary.sql(library, "INSERT INTO GamePitStats (GamePitStatsID, OUTS, BB, SO, H, Doubles, Triples, HR, R, ER,"
                    + " DUR, W, L, SV, G, GS) VALUES (" + id + ", 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0, 0, 0)",
                    "UPDATE Player SET GamePitStatsID = " + id + ", Sims = 10 WHERE PlayerID = " + id);
        }
        final GamePitStats expected = new GamePitStats(library.getPlayer(1), library.getPlayer(1).getFieldingStats());
        expected.applyRest(2, false);

        new GrantDaysOffWorker(library, new ProgressDialog("Days Off"), 2, library.getTeam(1)).doInBackground();
        library.upgradeDatabase();

        assertTrue(expected.getFatigue() < 12);
        assertEquals(expected.getFatigue(), library.getPlayer(1).getFieldingStats().getFatigue());
        assertEquals(12, library.getPlayer(2).getFieldingStats().getFatigue());
    }
}
