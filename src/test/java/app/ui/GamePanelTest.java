package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;
import app.util.Database;
import baseball.models.GameState;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/**
 * The Play Ball tab: a scheduled game between two computer managers, played to its end and made official from the
 * Exit button.
 */
@Timeout(300)
class GamePanelTest {

    /** Teams RED (1, visitors, players 1-15) and BLUE (2, home, players 21-35), as TestLibrary.roster makes them. */
    private static void library(final String name) throws Exception {
        // Library layout: each team's roster from TestLibrary.roster, plus one scheduled game with
        // team 1 away and team 2 at home.
        final LeagueLibrary library = TestLibrary.create(name);
        final List<String> sql = new ArrayList<String>(TestLibrary.roster(1, "RED"));
        sql.addAll(TestLibrary.roster(2, "BLUE"));
        sql.add("INSERT INTO Schedule (ScheduleID, Year, Month, Day, AwayTeamID, HomeTeamID) VALUES (1, 2010, 3, 5, 1, 2)");
        TestLibrary.sql(library, sql.toArray(new String[0]));
        TestLibrary.mainWindow();
        // the players are of 2010: give that year the league averages of the shipped era file
        final File era = new File("Eras/ML2010.properties");
        // Copied only when missing, so an era file already in the folder is left as it is.
        if (!era.exists()) {
            Files.copy(new File("Eras/ML2011.properties").toPath(), era.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // With no animation or play-by-play pauses the engine thread can finish a whole game
        // within the join limit below.
        LibraryOptions.setInt("generalplay.other.animationDelay", 0);
        LibraryOptions.setInt("generalplay.other.playByPlayDelay", 0);
        // the list marks the next game to play when it paints it; this list is never painted
        LibraryOptions.setString("generalplay.other.allowGamesOutOfOrder", "true");
    }

    /**
     * Blocks until the action has run on the event thread, so whatever it stores is visible to the
     * test thread afterwards.
     */
    private static void onEdt(final Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /**
     * Returns the first column of the first row, or -1 if there is no row. Each call opens its own
     * connection and closes it in finally.
     */
    private static int query(final String sql) throws Exception {
        final Connection connection = Database.connect(Main.getLibrary().getDatabasePath());
        try (ResultSet rs = connection.createStatement().executeQuery(sql)) {
            return rs.next() ? rs.getInt(1) : -1;
        } finally {
            Database.close();
        }
    }

    /** Plays scheduled game 1 (RED at BLUE) from the Play Ball tab between two computer managers to its end. */
    private static PlayPanel playToTheEnd() throws Exception {
        // One-element array, so the lambda run on the event thread can hand the panel back to this
        // thread.
        final GamePanel[] tab = new GamePanel[1];
        onEdt(() -> {
            tab[0] = new GamePanel();
            final ScheduleListPanel schedule = tab[0].getTeamSelection();
            schedule.gameList.setSelectedIndex(0);
            Dialogs.click(schedule, "Play");
            // Only the home checkbox is set here.
            Dialogs.find(tab[0], JCheckBox.class, "Use Computer Manager For Home Team").setSelected(true);
            // Clicks every button with this text, not just the first one found.
            for (final AbstractButton b : Dialogs.all(tab[0], AbstractButton.class)) {
                if (b.getText().equals("Default Lineup")) {
                    b.doClick();
                }
            }
            Dialogs.click(tab[0], "Play Ball!");
        });
        final PlayPanel play = Dialogs.all(tab[0], PlayPanel.class).get(0);
        assertEquals("RED", play.game.getAwaySide().getTeam().getTeamTag());
        onEdt(() -> Dialogs.click(play, "Start"));
        // join returns when the limit runs out even if the game is unfinished, so the next
        // assertion is what catches a game that did not end. The 240 s wait fits inside the
        // class's 300 s timeout.
        play.engineThread.join(240000);
        assertTrue(play.game.shouldEndHalfInning());
        return play;
    }

    @Test
    void makingAFinishedGameOfficialSavesTheResultTheStatsAndTheBoxScores() throws Exception {
        library("GamePanelTest");
        try (Dialogs dialogs = new Dialogs()) {
            // Answers are registered before Exit is clicked, because Exit raises these dialogs
            // while the click is still running on the event thread.
            dialogs.answer("Are You Sure?", Dialogs.option(null))
                    .answer("Save Game Stats?", Dialogs.option(null))
                    .answer("Save Boxscore and Play-by-Play?", Dialogs.option(null));
            final PlayPanel play = playToTheEnd();
            final GameState game = play.game;
            final int visitorRuns = game.getScoreboard().getRuns(0);
            final int homeRuns = game.getScoreboard().getRuns(1);
            final Player winner = game.getScoreboard().getWinningPitcher();
            final Player loser = game.getScoreboard().getLosingPitcher();
            onEdt(() -> Dialogs.click(play, "Exit"));

            // no error was shown: the only message is the one that the stats were recorded
            assertEquals(1, dialogs.messages().size(), dialogs.messages().toString());
            // 1 only when the visitors outscored the home team. For example, 5 to 3 gives RED one
            // win and BLUE one loss.
            final int redWins = visitorRuns > homeRuns ? 1 : 0;
            assertEquals(redWins, query("SELECT Wins FROM Team WHERE TeamID = 1"));
            assertEquals(1 - redWins, query("SELECT Losses FROM Team WHERE TeamID = 1"));
            assertEquals(1 - redWins, query("SELECT Wins FROM Team WHERE TeamID = 2"));
            assertEquals(1, query("SELECT Played FROM Schedule WHERE ScheduleID = 1"));
            assertEquals(visitorRuns, query("SELECT AwayTeamScore FROM Schedule WHERE ScheduleID = 1"));
            assertEquals(homeRuns, query("SELECT HomeTeamScore FROM Schedule WHERE ScheduleID = 1"));
            assertEquals(winner.getRowId(), query("SELECT winningPitcherID FROM Schedule WHERE ScheduleID = 1"));
            assertEquals(loser.getRowId(), query("SELECT losingPitcherID FROM Schedule WHERE ScheduleID = 1"));
            // the starters, as the schedule list's tooltip and the Team Starter Log read them
            assertEquals(1, query("SELECT COUNT(*) FROM Schedule WHERE vActualPitcherObj = vPitcher AND hActualPitcherObj = hPitcher"
                    + " AND vPitcher > 0 AND vPitcher <= 15 AND hPitcher > 20"));
            // The batting lines must add up to the final score. For example, 5 + 3 gives SUM(R) =
            // 8.
            assertEquals(visitorRuns + homeRuns, query("SELECT SUM(R) FROM GameBatStats"));
            assertEquals(1, query("SELECT W FROM GamePitStats WHERE GamePitStatsID = " + winner.getGamePitStatsId()));
            assertEquals(1, query("SELECT L FROM GamePitStats WHERE GamePitStatsID = " + loser.getGamePitStatsId()));

            final List<String> files = Arrays.asList(new File("Libraries/GamePanelTest").list());
            assertTrue(files.stream().anyMatch(f -> f.startsWith("1_4-5-2010-BOX-") && f.endsWith(".html")), files.toString());
            assertTrue(files.stream().anyMatch(f -> f.startsWith("1_4-5-2010-BOX-") && f.endsWith(".txt")), files.toString());
            assertTrue(files.stream().anyMatch(f -> f.startsWith("1_4-5-2010-PAC-") && f.endsWith(".html")), files.toString());
        }
    }

    @Test
    void aGameNotMadeOfficialDoesNotCount() throws Exception {
        library("GamePanelTest2");
        try (Dialogs dialogs = new Dialogs()) {
            // Saying no to Save Game Stats must leave the schedule, the standings and the game
            // stats untouched.
            dialogs.answer("Are You Sure?", Dialogs.option(null)).answer("Save Game Stats?", dialog -> Dialogs.find(dialog,
                    JOptionPane.class, null).setValue(JOptionPane.NO_OPTION));
            final PlayPanel play = playToTheEnd();
            onEdt(() -> Dialogs.click(play, "Exit"));

            assertEquals(0, query("SELECT Played FROM Schedule WHERE ScheduleID = 1"));
            assertEquals(0, query("SELECT SUM(Wins + Losses) FROM Team"));
            assertEquals(0, query("SELECT COUNT(*) FROM GameBatStats"));
            // One entry only: no box score or play-by-play files were written beside it.
            assertEquals(1, new File("Libraries/GamePanelTest2").list().length);
        }
    }
}
