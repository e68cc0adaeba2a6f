package app.report.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;
import app.reports.CareerBattingLeadersReport;
import app.reports.LeagueLeadersBatting;
import app.reports.PitchingComparisonReport;
import app.reports.Report2;
import app.reports.SpecialEventsReport;
import app.reports.StandingsReport;
import app.reports.TableColumn2;
import app.reports.TeamBattingComparisonReport;
import app.reports.TeamProfileReport;
import app.specialevents.BatterCycle;
import app.specialevents.TeamRuns;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LeagueLibrary;
import baseball.models.Player;
import baseball.models.ScheduledGame;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/**
 * The Reports tab and the reports of its list, on league AL, division East: RED (team 1, players 1-15), BLUE (2,
 * players 21-35) and "100% Green" (3, no players); game 1 is RED at BLUE, game 2 BLUE at RED.
 */
@Timeout(120)
class ReportPanelTest {

    private static LeagueLibrary library() throws Exception {
        final LeagueLibrary library = TestLibrary.create("ReportTest");
        // List.of is immutable, so it is copied before the rosters are added.
        final List<String> sql = new ArrayList<String>(List.of("INSERT INTO League (LeagueID, LeagueTag, LeagueName) VALUES (1, 'AL', 'AL')",
                "INSERT INTO Division (DivisionID, LeagueID, DivisionTag, DivisionName) VALUES (1, 1, 'East', 'East')",
                "INSERT INTO Team (TeamID, DivisionID, TeamTag, TeamName, Year) VALUES (3, 1, 'GRN', '100% Green', '2010')",
                "INSERT INTO Schedule (ScheduleID, Year, Month, Day, AwayTeamID, HomeTeamID) VALUES (1, 2010, 3, 5, 1, 2)",
                "INSERT INTO Schedule (ScheduleID, Year, Month, Day, AwayTeamID, HomeTeamID) VALUES (2, 2010, 3, 6, 2, 1)"));
        sql.addAll(TestLibrary.roster(1, "RED"));
        sql.addAll(TestLibrary.roster(2, "BLUE"));
        // This must come after the rosters are inserted, so that every team, RED and BLUE
        // included, is in the East division.
        sql.add("UPDATE Team SET DivisionID = 1");
        TestLibrary.sql(library, sql.toArray(new String[0]));
        TestLibrary.mainWindow();
        return library;
    }

    /** Saves a game as the program does when it ends, the starters (players 1 and 21) taking the win and loss. */
    private static void save(final int id, final int visitorRuns, final int homeRuns, final Consumer<GameState> plays)
            throws Exception {
        for (final Object o : Main.getLibrary().getScheduledGames()) {
            final ScheduledGame scheduled = (ScheduledGame) o;
            if (scheduled.getRowId() == id) {
                // The starter is player 1 for team 1 and player 21 otherwise.
                final Player visitor = Main.getLibrary().getPlayer(scheduled.getAwayTeam().getRowId() == 1 ? 1 : 21);
                final Player home = Main.getLibrary().getPlayer(scheduled.getHomeTeam().getRowId() == 1 ? 1 : 21);
                final GameState game = TestLibrary.game(scheduled, visitor, home);
                // Index 0 is the visitors' runs and index 1 the home team's.
                game.getScoreboard().setRuns(visitorRuns, 0);
                game.getScoreboard().setRuns(homeRuns, 1);
                if (plays != null) {
                    plays.accept(game);
                }
                // A tie gives the home team the win.
                final boolean visitorsWin = visitorRuns > homeRuns;
                GameUtils.saveGameStats(true, game, visitorsWin ? visitor : home, visitorsWin ? home : visitor, null, null);
            }
        }
    }

    private static String run(final Report2 report) throws Exception {
        report.runQuery();
        return report.getKey();
    }

    @Test
    void theStandingsAfterTwoSavedGamesGiveEachTeamItsRecordAndGamesBehind() throws Exception {
        library();
        // RED wins both games, so BLUE is ((2 - 0) + (2 - 0)) / 2 = 2.0 games behind, and Green,
        // at 0-0, is 1.0 behind.
        save(1, 5, 3, null);
        save(2, 2, 4, null);
        final String csv = run(new StandingsReport());
        // Year, team, W, L, PCT, GB, L10, streak, home, away (the report doubles its dashes in CSV)
        assertTrue(csv.contains("\n2010,RED,2,0,1.000,--,2--0,W2,1--0,1--0\r\n"), csv);
        assertTrue(csv.contains("\n2010,BLUE,0,2,.000,2.0,0--2,L2,0--1,0--1\r\n"), csv);
        assertTrue(csv.contains("\n2010,100% Green,0,0,.000,1.0,0--0,--,0--0,0--0\r\n"), csv);
    }

    @Test
    void aTeamOfNoYearLeadingTheStandingsLeavesTheLaterRowsFilled() throws Exception {
        // OLD has no Year and leads at 9-0, so RED at 1-0 is ((9 - 1) + 0) / 2 = 4.0 behind. Its
        // row must still be filled in.
        TestLibrary.sql(library(), "INSERT INTO Team (TeamID, DivisionID, TeamTag, TeamName, Wins, Losses) VALUES (4, 1, 'OLD', 'Old', 9, 0)");
        save(1, 5, 3, null);
        final String csv = run(new StandingsReport());
        assertTrue(csv.contains("\n2010,RED,1,0,1.000,4.0,1--0,W1,0--0,1--0\r\n"), csv);
    }

    @Test
    void seasonAndCareerBattingLeadersDifferWhenTheCareerHoldsTwoSeasons() throws Exception {
        // The format slots are the ID column's prefix, then H, then G. Player 2's season shows 11
        // hits and his career 222.
        final String columns = " (%sID, AB, BB, SO, H, Doubles, Triples, HR, RBI, R, SH, SF, SB, CS, E, G) VALUES (2, 40, 0, 0, %d,"
                + " 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, %d)";
        TestLibrary.sql(library(), String.format("INSERT INTO GameBatStats" + columns, "GameBatStats", 11, 10),
                String.format("INSERT INTO CareerBatStats" + columns, "CareerBatStats", 222, 170),
                "UPDATE Player SET GameBatStatsID = 2, CareerBatStatsID = 2 WHERE PlayerID = 2");
        final String season = run(new LeagueLeadersBatting());
        final String career = run(new CareerBattingLeadersReport());
        assertTrue(season.contains("\"H\"\r\nRED2,Joe,RED,11\r\n"), season);
        assertTrue(career.contains("\"H\"\r\nRED2,Joe,RED,222\r\n"), career);
        // The career report must not fall back to the season's 11 hits.
        assertFalse(career.contains("RED,11\r\n"), career);
    }

    @Test
    void theComparisonsShowEachRealLifeStatInItsColumn() throws Exception {
        library();
        final Report2 batting = new TeamBattingComparisonReport();
        final Report2 pitching = new PitchingComparisonReport();
        batting.setTeam(Main.getLibrary().getTeam(1));
        pitching.setTeam(Main.getLibrary().getTeam(1));
        // RED2 (TestLibrary.player): AVE, OBP, SLG, OPS, SO, BB, AB, H, 2B, 3B, HR, SB, CS
        final String bats = run(batting);
        assertTrue(bats.contains("\nRED2,Joe,.280,.344,.432,.776,90,50,500,140,25,3,15,5,3,"), bats);
        // RED1: ERA, R, ER, IP, SV, CG, SO, BB, H, (2B and 3B are not in the real-life stats), HR
        final String arms = run(pitching);
        // The regex skips the two values shown where real-life 2B and 3B are missing.
        assertTrue(arms.matches("(?s).*\nRED1,Joe,3\\.60,90,80,200\\.0,0,2,150,60,190,\\d+,\\d+,20,.*"), arms);
    }

    @Test
    void aSavedCycleAndATeamsRunsAreSpecialEventsOfTheGameAndOfTheReport() throws Exception {
        library();
        final Consumer<GameState> cycle = game -> {
            for (final BattingStat hit : new BattingStat[] {BattingStat.s, BattingStat.d, BattingStat.t, BattingStat.hr}) {
                // This gives player 2 a single, double, triple and home run in the game, which is
                // a cycle.
                Main.getLibrary().getPlayer(2).getStatCache().increment(hit);
            }
        };
        // RED's 5 runs pass the team runs threshold
        TeamRuns.getInstance().setThreshold(5);
        try {
            save(1, 5, 3, cycle);
        } finally {
            // The threshold is set back in finally so that a failed save does not leave 5 for
            // other tests.
            TeamRuns.getInstance().setThreshold(20);
        }
        // turned off in the Special Events options, the next game does not record it
        BatterCycle.getInstance().setThreshold(-99);
        try {
            save(2, 2, 4, cycle);
        } finally {
            // A threshold of 1 is restored, turning the cycle event back on.
            BatterCycle.getInstance().setThreshold(1);
        }
        final ResultSet rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), "SELECT Special FROM Schedule ORDER BY ScheduleID");
        assertTrue(rs.next() && rs.getString(1).contains("RED2 (RED) hits for the cycle. "), rs.getString(1));
        assertTrue(rs.next() && !rs.getString(1).contains("cycle"), rs.getString(1));
        final String csv = run(new SpecialEventsReport());
        // Schedule month 3 is shown as 04, so the month is stored zero-based.
        assertTrue(csv.contains("**Hit For Cycle**\r\n\"Date\",\"Away\",\"Home\",\"Events\"\r\n04-05-2010,RED (5),BLUE (3),"), csv);
        assertTrue(csv.contains("**Runs Scored**\r\n\"Date\",\"Away\",\"Home\",\"Events\"\r\n04-05-2010,RED (5),BLUE (3),"), csv);
    }

    @Test
    void theTeamProfileReportOfTwoTeamsInARowShowsEachTeamsStrictRotation() throws Exception {
        TestLibrary.sql(library(), "INSERT INTO PitcherProfile (TeamID, Type, Strict) VALUES (1, 'ROTATION', 0)",
                "INSERT INTO PitcherProfile (TeamID, Type, Strict) VALUES (2, 'ROTATION', 1)");
        final Report2 report = new TeamProfileReport();
        report.setTeam(Main.getLibrary().getTeam(1));
        final String red = run(report);
        assertTrue(red.contains("Starting Rotation (strict rotation = false)"), red);
        report.setTeam(Main.getLibrary().getTeam(2));
        final String blue = run(report);
        assertTrue(blue.contains("Starting Rotation (strict rotation = true)"), blue);
    }

    @Test
    void savingAReportAsCsvWritesItsRows() throws Exception {
        library();
        save(1, 5, 3, null);
        try (Dialogs dialogs = new Dialogs()) {
            // The chooser gets "standings" and the report adds the .csv read below.
            dialogs.answer("Report Format", Dialogs.option("CSV")).answer("Save", d -> {
                final JFileChooser chooser = Dialogs.find(d, JFileChooser.class, null);
                chooser.setSelectedFile(new File("standings").getAbsoluteFile());
                chooser.approveSelection();
            });
            SwingUtilities.invokeAndWait(() -> {
                final ReportPanel panel = new ReportPanel();
                // Report 0 of the list is the standings.
                Dialogs.find(panel, JList.class, null).setSelectedIndex(0);
                Dialogs.click(panel, "Save...");
            });
            assertEquals(List.of(), dialogs.messages());
        }
        final String csv = Files.readString(new File("standings.csv").toPath());
        assertTrue(csv.startsWith("**AL -- East**\r\n\"Year\",\"Team\",\"W\",\"L\",\"PCT\",\"GB\""), csv);
        assertTrue(csv.contains("\n2010,RED,1,0,1.000,--,1--0,W1,0--0,1--0\r\n"), csv);
        // After one game, Green is ((1 - 0) + (0 - 0)) / 2 = 0.5 behind.
        assertTrue(csv.contains("\n2010,100% Green,0,0,.000,0.5,"), csv);
    }

    /** Free agents (a team of no division) picked in a team report leave the league reports loadable. */
    @Test
    void aTeamOfNoDivisionPickedInATeamReportLeavesTheLeagueReportsLoadable() throws Exception {
        // Team 7 has division -1, so it belongs to no division.
        TestLibrary.sql(library(), TestLibrary.team(7, "FRAGENT", -1));
        try (Dialogs dialogs = new Dialogs()) {
            SwingUtilities.invokeAndWait(() -> {
                final ReportPanel panel = new ReportPanel();
                final JList list = Dialogs.find(panel, JList.class, null);
                // Report 14 is a team report, and the third combo box is its team picker. Going
                // back to report 0 must not fail on team 7.
                list.setSelectedIndex(14);
                Dialogs.all(panel, JComboBox.class).get(2).setSelectedItem(Main.getLibrary().getTeam(7));
                list.setSelectedIndex(0);
            });
            assertEquals(List.of(), dialogs.messages());
        }
    }

    @Test
    void aSortColumnPickedAfterAHiddenColumnStaysPickedAndSortsTheTable() throws Exception {
        library();
        SwingUtilities.invokeAndWait(() -> {
            final ReportPanel panel = new ReportPanel();
            final JList list = Dialogs.find(panel, JList.class, null);
            // The report is fetched from the model so that TeamName can be made unsortable before
            // the list first shows it.
            final Report2 report = (Report2) list.getModel().getElementAt(5);
            report.getColumnList().findColumn("TeamName").setSortable(false);
            list.setSelectedIndex(5);
            final JComboBox sort = Dialogs.all(panel, JComboBox.class).get(3);
            sort.setSelectedItem(report.getColumnList().findColumn("AB"));
            assertEquals("AB", ((TableColumn2) sort.getSelectedItem()).getKey());
            assertEquals("AB", report.getColumnList().get(report.getRowLimit()).getKey());
        });
    }

    @Test
    void everyReportOfTheListRuns() throws Exception {
        library();
        save(1, 5, 3, null);
        // System.err is captured because a report that fails may print a trace without opening a
        // dialog. It is restored in finally.
        final PrintStream err = System.err;
        final ByteArrayOutputStream trace = new ByteArrayOutputStream();
        System.setErr(new PrintStream(trace, true));
        try (Dialogs dialogs = new Dialogs()) {
            SwingUtilities.invokeAndWait(() -> {
                final ReportPanel panel = new ReportPanel();
                final JList list = Dialogs.find(panel, JList.class, null);
                // The list holds 36 reports, so adding a report changes this count.
                assertEquals(36, list.getModel().getSize());
                for (int i = 0; i < list.getModel().getSize(); i++) {
                    list.setSelectedIndex(i);
                    final String page = Dialogs.find(panel, JEditorPane.class, null).getText();
                    // Each page must name its report, which shows that it was run and rendered.
                    assertTrue(page.contains(list.getSelectedValue().toString()), page);
                }
            });
            assertEquals(List.of(), dialogs.messages());
        } finally {
            System.setErr(err);
        }
        // Nothing may have been printed to System.err by any report.
        assertEquals("", trace.toString());
    }
}
