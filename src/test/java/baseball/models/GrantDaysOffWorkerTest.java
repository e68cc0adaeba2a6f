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
        // Both pitchers start at fatigue 12 (the DUR column) with Sims 10, one on each team.
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1), TestLibrary.team(2, "BOS", 1));
        for (int id = 1; id <= 2; id++) {
            TestLibrary.sql(library, TestLibrary.player(id, id, "Arm" + id, 1));
            TestLibrary.sql(library, "INSERT INTO GamePitStats (GamePitStatsID, OUTS, BB, SO, H, Doubles, Triples, HR, R, ER,"
                    + " DUR, W, L, SV, G, GS) VALUES (" + id + ", 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0, 0, 0)",
                    "UPDATE Player SET GamePitStatsID = " + id + ", Sims = 10 WHERE PlayerID = " + id);
        }
        // The expected value comes from applyRest itself with the same 2 days, so the test follows
        // the formula rather than a fixed number.
        final GamePitStats expected = new GamePitStats(library.getPlayer(1), library.getPlayer(1).getFieldingStats());
        expected.applyRest(2, false);

        new GrantDaysOffWorker(library, new ProgressDialog("Days Off"), 2, library.getTeam(1)).doInBackground();
        // As in the other tests, the library is upgraded before players are read back.
        library.upgradeDatabase();

        // Guards against a rest that changes nothing, in which case both sides would stay 12.
        assertTrue(expected.getFatigue() < 12);
        assertEquals(expected.getFatigue(), library.getPlayer(1).getFieldingStats().getFatigue());
        // Only team 1 was given days off, so the BOS pitcher keeps 12.
        assertEquals(12, library.getPlayer(2).getFieldingStats().getFatigue());
    }

    @Test
    void aDayOffRestsAStarterByAFifthOfHisDurability() throws Exception {
        final LeagueLibrary library = TestLibrary.create("DaysOffStarter");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Ace", 1));
        TestLibrary.sql(library, "INSERT INTO GamePitStats (GamePitStatsID, OUTS, BB, SO, H, Doubles, Triples, HR, R, ER,"
                + " DUR, W, L, SV, G, GS) VALUES (1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 12, 0, 0, 0, 0, 0)",
                "UPDATE Player SET GamePitStatsID = 1, Sims = 0 WHERE PlayerID = 1");
        final int durability = library.getPlayer(1).getPitStats().getDurability();

        new GrantDaysOffWorker(library, new ProgressDialog("Days Off"), 1, null).doInBackground();
        library.upgradeDatabase();

        // Rest is rounded up. For example, a durability of 7 gives ceil(1.4) = 2, so the fatigue
        // becomes 10.
        assertEquals(12 - (int) Math.ceil(0.2 * durability), library.getPlayer(1).getFieldingStats().getFatigue());
    }
}
