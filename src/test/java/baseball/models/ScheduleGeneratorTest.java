package baseball.models;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import testutil.Dialogs;
import testutil.TestLibrary;

class ScheduleGeneratorTest {

    /**
     * Built once for all tests, which only read it.
     */
    private static LeagueLibrary library;

    @TempDir
    Path dir;

    @BeforeAll
    static void fiveTeams() throws Exception {
        library = TestLibrary.create("ScheduleGen");
        TestLibrary.sql(library, TestLibrary.team(1, "AAA", 1), TestLibrary.team(2, "BBB", 1),
                TestLibrary.team(3, "CCC", 1), TestLibrary.team(4, "DDD", 1), TestLibrary.team(5, "EEE", 1));
        // the players of AAA (1-15) and BBB (21-35) as TestLibrary.roster makes them, without its team rows
        final List<String> players = TestLibrary.roster(1, "AAA");
        players.addAll(TestLibrary.roster(2, "BBB"));
        // roster includes its team row in this form; keeping it would insert teams 1 and 2 a
        // second time.
        players.removeAll(List.of(TestLibrary.team(1, "AAA", -1), TestLibrary.team(2, "BBB", -1)));
        TestLibrary.sql(library, players.toArray(new String[0]));
    }

    @Test
    void generatedSeasonGivesEachTeamItsGamesHalfAtHomeOnePerDay() {
        final List<Team> teams = new ArrayList<Team>(library.getTeams());
        final List<ScheduledGame> schedule = new ArrayList<ScheduledGame>();
        final Calendar start = Calendar.getInstance();
        start.set(2010, Calendar.APRIL, 5);
        // Five teams of 40 games each give 5 * 40 / 2 = 100 games.
        new ScheduleGenerator().generateSchedule(start, teams, 40, schedule);

        assertEquals(100, schedule.size());
        final Set<String> teamDays = new HashSet<String>();
        for (Team team : teams) {
            int home = 0;
            int games = 0;
            for (ScheduledGame game : schedule) {
                if (game.getHomeTeam() == team || game.getAwayTeam() == team) {
                    games++;
                    // add fails if a team plays twice on one day.
                    assertTrue(teamDays.add(team + " " + game.getYear() + "-" + game.getMonth() + "-" + game.getDay()));
                }
                home += game.getHomeTeam() == team ? 1 : 0;
            }
            assertEquals(40, games);
            // each series is played at one park: home games are half to within one series (4 games)
            assertTrue(Math.abs(home - 20) <= 4, team + " home games: " + home);
        }
    }

    @Test
    void importedThreeAndFourFieldLinesGiveTheirGames() throws Exception {
        final Path file = Files.write(dir.resolve("s.csv"),
                List.of("20100405,AAA,BBB", "20100406,BBB,CCC,D", "20100407,CCC,AAA,N"));
        final List<ScheduledGame> games = new ArrayList<ScheduledGame>();

        // false reads a plain schedule; the game-log test below passes true.
        assertTrue(new ScheduleGenerator().loadSchedule(file.toString(), false, new ArrayList(library.getTeams()), games));
        assertEquals(3, games.size());
        assertEquals("2010-3-5 AAA@BBB false 2010-3-6 BBB@CCC true 2010-3-7 CCC@AAA false",
                describe(games.get(0)) + " " + describe(games.get(1)) + " " + describe(games.get(2)));
    }

    @Test
    void aGameLogLineWithASkippedBatterGivesOneGame() throws Exception {
        // Game-log line: date at 0, visitor at 3, home at 6, day/night at 12, and nine visiting
        // batters from 106 and nine home batters from 133, three fields apart: name then position.
        final String[] fields = new String[161];
        java.util.Arrays.fill(fields, "");
        fields[0] = "20100611";
        fields[3] = "AAA";
        fields[6] = "BBB";
        fields[12] = "N";
        fields[102] = "Joe AAA1";
        fields[104] = "Joe BBB1";
        for (int i = 0; i < 9; i++) {
            fields[106 + i * 3] = "Joe AAA" + (i + 1);
            fields[107 + i * 3] = String.valueOf(i + 1);
            fields[133 + i * 3] = "Joe BBB" + (i + 1);
            fields[134 + i * 3] = String.valueOf(i + 1);
        }
        // The fifth visiting batter gets a name on no roster, which brings up the Map Unknown Item
        // dialog.
        fields[106 + 4 * 3] = "Robin Lindr";
        final Path file = Files.write(dir.resolve("log.csv"), List.of(String.join(",", fields)));
        final List<ScheduledGame> games = new ArrayList<ScheduledGame>();

        // The dialog is answered with Skip; closing the resource stops the answering.
        try (Dialogs dialogs = new Dialogs().answer("Map Unknown Item", d -> Dialogs.click(d, "Skip"))) {
            assertTrue(new ScheduleGenerator().loadSchedule(file.toString(), true, new ArrayList(library.getTeams()), games));
        }
        assertEquals(1, games.size());
        // The skip leaves the rest of the lineup in place. Index 3 is AAA4, id 4, and home index 8
        // is BBB9, id 21 + 8 = 29.
        assertEquals(4, games.get(0).getVisitorBatterId(3));
        assertEquals(29, games.get(0).getHomeBatterId(8));
    }

    @Test
    void lineOfAnotherFieldCountIsRefused() throws Exception {
        // A five-field line fails the whole load, even after a valid first line.
        final Path file = Files.write(dir.resolve("s.csv"), List.of("20100405,AAA,BBB", "20100406,AAA,BBB,N,X"));

        final Exception e = assertThrows(Exception.class, () -> new ScheduleGenerator().loadSchedule(file.toString(),
                false, new ArrayList(library.getTeams()), new ArrayList<ScheduledGame>()));
        assertTrue(e.getMessage().startsWith("Unknown schedule format."), e.getMessage());
    }

    private static String describe(final ScheduledGame game) {
        return game.getYear() + "-" + game.getMonth() + "-" + game.getDay() + " " + game.getAwayTeam().getTeamTag() + "@"
                + game.getHomeTeam().getTeamTag() + " " + game.isDayGame();
    }
}
