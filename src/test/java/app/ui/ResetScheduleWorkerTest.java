package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import baseball.models.ScheduledGame;
import baseball.models.Team;

import java.io.File;
import java.util.List;

import org.junit.jupiter.api.Test;

import testutil.TestLibrary;

class ResetScheduleWorkerTest {

    /** Adds games as New Schedule does, plays one, then resets the season as Season > Reset Current Season does. */
    @Test
    void resetCurrentSeasonLeavesNoGamePlayedAndNoSeasonStats() throws Exception {
        final LeagueLibrary library = TestLibrary.create("ResetSeason");
        TestLibrary.sql(library, TestLibrary.team(1, "NYA", 1), TestLibrary.team(2, "BOS", 1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Arm", 1));
        // Seeds a pitching row, a batting row and a win, so the reset has something to clear in
        // each place the assertions check.
        TestLibrary.sql(library, "INSERT INTO GamePitStats (GamePitStatsID, OUTS, BB, SO, H, Doubles, Triples, HR, R, ER, DUR,"
                + " W, L, SV, G, GS) VALUES (1, 27, 2, 9, 5, 1, 0, 1, 2, 2, 30, 1, 0, 0, 1, 1)",
                "INSERT INTO GameBatStats (GameBatStatsID, AB, BB, SO, H, Doubles, Triples, HR, RBI, R, SH, SF, SB, CS, E, G)"
                        + " VALUES (1, 3, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1)",
                "UPDATE Player SET GamePitStatsID = 1, GameBatStatsID = 1 WHERE PlayerID = 1",
                "UPDATE Team SET Wins = 1 WHERE TeamID = 1");
        final Team nya = library.getTeam(1);
        final Team bos = library.getTeam(2);
        // Month 3 is April, as in Calendar, so this game's reports carry 4-5-2010 in their names.
        // doInBackground runs on the test thread with no SwingWorker thread behind it.
        new AddScheduleWorker(null, List.of(new ScheduledGame(bos, nya, 2010, 3, 5), new ScheduledGame(nya, bos, 2010, 3, 6)),
                new ProgressDialog("Add")).doInBackground();
        library.reloadSchedule();
        assertEquals(2, library.getScheduledGames().size());
        // Only one of the two games is marked played, so the reset has to change one game and
        // leave the other as it was.
        final ScheduledGame played = (ScheduledGame) library.getScheduledGames().iterator().next();
        played.setPlayed(true);
        played.setHomeScore(3);
        played.update(Database.getConnection(library.getDatabasePath()));
        // Named like a box score of the first game, with row id 1, April 5 2010 and BOS at NYA, so
        // deleteReports must match and remove it.
        final File box = new File(library.getFolderPath() + "1_4-5-2010-BOX-BOS@NYA.html");
        assertTrue(box.createNewFile());

        // Same order as the menu action: season stats first, then the schedule, then reload, then
        // report files.
        library.resetSeason();
        new ResetScheduleWorker(null, new ProgressDialog("Reset")).doInBackground();
        library.reloadSchedule();
        GameUtils.deleteReports(library.getFolderPath());

        for (Object game : library.getScheduledGames()) {
            assertFalse(((ScheduledGame) game).isPlayed());
            assertEquals(0, ((ScheduledGame) game).getHomeScore());
        }
        // -1 is the id meaning the player has no game stats row.
        assertEquals(-1, library.getPlayer(1).getGamePitStatsId());
        assertEquals(0, Database.executeQuery(library.getDatabasePath(),
                "SELECT (SELECT COUNT(*) FROM GamePitStats) + (SELECT COUNT(*) FROM GameBatStats)").getInt(1));
        assertEquals(0, library.getTeam(1).getWins());
        assertFalse(box.exists());
    }
}
