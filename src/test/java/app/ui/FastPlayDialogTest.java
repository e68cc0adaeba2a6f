package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.GameBatStats;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.ScheduledGame;
import baseball.models.Team;
import bb.transactions.Transaction;
import bb.transactions.TransactionType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/**
 * Fast plays scheduled games of four teams (AAA ... DDD) through the Fast Play dialog. Without a product key a game
 * lasts 3 innings.
 */
@Timeout(300)
class FastPlayDialogTest {

    /**
     * Makes the library with the schedule: on April 5th 2010 BBB at AAA and DDD at CCC, on the 6th AAA at CCC and
     * BBB at DDD.
     */
    static LeagueLibrary league(final String name) throws Exception {
        final LeagueLibrary library = TestLibrary.create(name);
        final List<String> sql = new ArrayList<String>();
        final String[] tags = {"AAA", "BBB", "CCC", "DDD"};
        for (int i = 0; i < tags.length; i++) {
            sql.addAll(TestLibrary.roster(i + 1, tags[i]));
        }
        TestLibrary.sql(library, sql.toArray(new String[0]));
        // Each entry is {away team, home team, day}, with month 3 being April since Calendar
        // months start at 0.
        final int[][] games = {{2, 1, 5}, {4, 3, 5}, {1, 3, 6}, {2, 4, 6}};
        for (final int[] g : games) {
            new ScheduledGame(library.getTeam(g[0]), library.getTeam(g[1]), 2010, 3, g[2])
                    .insert(Database.getConnection(library.getDatabasePath()));
        }
        // The games were inserted through the connection, so the library's schedule is reloaded
        // before the connection is closed.
        library.reloadSchedule();
        Database.closeConnection();
        // Main's game list, where the starters' rotation is looked up
        TestLibrary.mainWindow().refreshViews();
        // Zero delays let the games run without pausing.
        LibraryOptions.setInt("generalplay.other.animationDelay", 0);
        LibraryOptions.setInt("generalplay.other.playByPlayDelay", 0);
        return library;
    }

    /** @return the library's games in date order */
    static List<ScheduledGame> games(final LeagueLibrary library) {
        final List<ScheduledGame> games = new ArrayList<ScheduledGame>(library.getScheduledGames());
        // The natural order of ScheduledGame is by date, so index 0 and 1 are the April 5th games.
        Collections.sort(games);
        return games;
    }

    /**
     * Opens the Fast Play dialog (not shown), lets it play without halting on the teams' missing profile lineups,
     * picks a range, presses Start and waits for the end.
     *
     * @param range the text of the range's radio button
     * @param stopAfterFirst true to press Stop while the first game is played
     * @return the dialog
     */
    static FastPlayDialog fastPlay(final String range, final boolean stopAfterFirst) throws Exception {
        final FastPlayDialog[] dialog = new FastPlayDialog[1];
        // The arrays let the lambdas set and clear values.
        final boolean[] stop = {stopAfterFirst};
        SwingUtilities.invokeAndWait(() -> {
            dialog[0] = new FastPlayDialog(null);
            Dialogs.find(dialog[0].getContentPane(), JCheckBox.class, "Halt on invalid lineup").setSelected(false);
            Dialogs.find(dialog[0].getContentPane(), JCheckBox.class, "Save boxscores and play-by-play").setSelected(true);
            Dialogs.find(dialog[0].getContentPane(), JRadioButton.class, range).setSelected(true);
            // Stop is pressed at the first change of the first game's engine, which waits for the click
            dialog[0].game.addListener(() -> {
                // Stop is pressed only once, and only from the engine's own thread, so it cannot
                // fire before the first game starts.
                if (stop[0] && dialog[0].stateMachine != null && Thread.currentThread() == dialog[0].stateMachine) {
                    stop[0] = false;
                    try {
                        // invokeAndWait blocks the engine until Stop has been handled, so Stop
                        // lands inside the first game.
                        SwingUtilities.invokeAndWait(() -> Dialogs.click(dialog[0].getContentPane(), "Stop"));
                    }
                    catch (final Exception e) {
                        throw new IllegalStateException(e);
                    }
                }
            });
            Dialogs.click(dialog[0].getContentPane(), "Start");
        });
        // The loop polls until Start is enabled again and the status reads Done!. The class
        // timeout ends a run that never finishes.
        while (!dialog[0].startButton.isEnabled() || !"Done!".equals(dialog[0].statusLabel.getText())) {
            Thread.sleep(50);
        }
        return dialog[0];
    }

    @Test
    void aDayOfGamesIsSavedAsPlayedWithStatsStandingsAndFiles() throws Exception {
        LeagueLibrary library = league("FastPlayDay");
        final Calendar due = Calendar.getInstance(Locale.US);
        // April 4th is the day before the first games, so deactivating player 10 is due when the
        // first day is played.
        due.set(2010, 3, 4);
        library.addTransaction(new Transaction(due.getTime(), TransactionType.deactivate, 10, library.getTeam(1), ""));
        try (Dialogs dialogs = new Dialogs()) {
            fastPlay("Through the end of the day", false);
            assertEquals(Collections.emptyList(), dialogs.messages());
        }

        // the library as saved
        library = new LeagueLibrary("FastPlayDay");
        TestLibrary.open(library);
        final List<ScheduledGame> games = games(library);
        int wins = 0;
        int losses = 0;
        for (final Object o : library.getTeams()) {
            wins += ((Team) o).getWins();
            losses += ((Team) o).getLosses();
        }
        // Two games were played, giving two wins and two losses.
        assertEquals(2, wins);
        assertEquals(2, losses);
        assertTrue(library.getTransactions().stream().allMatch(t -> ((Transaction) t).isExecuted()));
        for (int i = 0; i < 4; i++) {
            final ScheduledGame game = games.get(i);
            // Through the end of the day plays only the two April 5th games.
            assertEquals(i < 2, game.isPlayed(), game.toString());
            if (i < 2) {
                assertTrue(game.getAwayScore() != game.getHomeScore());
                assertTrue(game.getWinningPitcherId() > 0 && game.getLosingPitcherId() > 0);
                // the starters, shown in the list's tooltip
                final Player away = library.getPlayer(game.getVActualPitcherObj());
                final Player home = library.getPlayer(game.getHActualPitcherObj());
                assertEquals(game.getAwayTeam(), away.getRoles());
                assertEquals(game.getHomeTeam(), home.getRoles());
                assertTrue(away.getPositions().hasPosition(Position.Pitcher) && home.getPositions().hasPosition(Position.Pitcher));
                // each started his team's only game
                assertEquals(1, library.getGamePitStats(away.getGamePitStatsId()).getGamesStarted());
                assertEquals(1, library.getGamePitStats(home.getGamePitStatsId()).getGamesStarted());
                // The players' season runs must add up to the score saved for their team.
                assertEquals(game.getAwayScore(), runs(library, game.getAwayTeam()));
                assertEquals(game.getHomeScore(), runs(library, game.getHomeTeam()));
                assertTrue(new File(GameUtils.getBoxScoreHtmlPath(game, false)).exists());
                assertTrue(new File(GameUtils.getBoxScoreTextPath(game, false)).exists());
                assertTrue(new File(GameUtils.getPacPath(game, false)).exists());
            }
        }
        // The transaction was executed, so player 10 is inactive.
        assertEquals(0, library.getPlayer(10).getActive());
    }

    @Test
    void aGameWhoseAsPlayedLineupsHaveOnlyTheStartersIsPlayedWithThem() throws Exception {
        final LeagueLibrary library = league("FastPlayStarters");
        final ScheduledGame first = games(library).get(0);
        // Player 21 is on BBB, the visitors, and player 1 is on AAA, the home team.
        first.setVPitcher(21);
        first.setHPitcher(1);
        LibraryOptions.setString("fastPlay.useAsPlayed", "true");
        try (Dialogs dialogs = new Dialogs()) {
            fastPlay("Through the end of the day", false);
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
        assertTrue(first.isPlayed());
        assertEquals(21, first.getVActualPitcherObj());
        assertEquals(1, first.getHActualPitcherObj());
    }

    /** @return the runs of a team's players in their season stats */
    static int runs(final LeagueLibrary library, final Team team) {
        int runs = 0;
        for (final Object o : library.getPlayers(team, true)) {
            final GameBatStats stats = library.getGameBatStats(((Player) o).getGameBatStatsId());
            // A player with no season batting row adds no runs.
            runs += stats == null ? 0 : stats.getRuns();
        }
        return runs;
    }

    @Test
    void stopEndsTheSeasonAfterTheCurrentGameAndTheSettingsAreKept() throws Exception {
        final LeagueLibrary library = league("FastPlayStop");
        try (Dialogs dialogs = new Dialogs()) {
            final FastPlayDialog dialog = fastPlay("Through the end of the season", true);
            // Stop ends a full-season run after the current game, so only the first game is
            // played.
            assertEquals(1, games(library).stream().filter(ScheduledGame::isPlayed).count());
            assertTrue(games(library).get(0).isPlayed());

            SwingUtilities.invokeAndWait(() -> Dialogs.click(dialog.getContentPane(), "OK"));
            // Pressing OK saves the range and the checkboxes, and a new dialog shows them again.
            assertEquals("endOfSeason", LibraryOptions.getString("fastPlay.duration"));
            SwingUtilities.invokeAndWait(() -> {
                final FastPlayDialog again = new FastPlayDialog(null);
                assertTrue(Dialogs.find(again.getContentPane(), JRadioButton.class, "Through the end of the season").isSelected());
                assertFalse(Dialogs.find(again.getContentPane(), JCheckBox.class, "Halt on invalid lineup").isSelected());
            });
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
    }
}
