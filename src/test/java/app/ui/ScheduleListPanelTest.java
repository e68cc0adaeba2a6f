package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;
import app.ui.field.ValidatedTextField;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LeagueLibrary;
import baseball.models.LineupModel;
import baseball.models.ScheduledGame;
import bb.transactions.Transaction;
import bb.transactions.TransactionType;

import java.io.File;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** The schedule list of the Play Ball tab, on FastPlayDialogTest's league of four teams and four games. */
@Timeout(300)
class ScheduleListPanelTest {

    private static ScheduleListPanel list() throws Exception {
        final ScheduleListPanel[] panel = new ScheduleListPanel[1];
        // invokeAndWait runs the lambda on the event thread. The array holds the result because a
        // lambda cannot assign to a local variable.
        SwingUtilities.invokeAndWait(() -> panel[0] = new ScheduleListPanel(null, new GameState()));
        return panel[0];
    }

    /** Selects a game of the list and runs an action of the list on the event thread. */
    private static void onGame(final ScheduleListPanel panel, final ScheduledGame game, final Runnable action) throws Exception {
        // Selection and action run in one event-thread task, so no other event can change the
        // selection in between.
        SwingUtilities.invokeAndWait(() -> {
            panel.gameList.setSelectedValue(game, false);
            action.run();
        });
    }

    /** @return the game in a place of the list */
    private static ScheduledGame at(final ScheduleListPanel panel, final int index) {
        return (ScheduledGame) panel.getGameListModel().get(index);
    }

    /** Fills the schedule item dialog: teams (ids), date (April of 2010), day game, innings; then OK. */
    private static Consumer<JDialog> item(final int away, final int home, final int day, final boolean dayGame,
            final String innings) {
        // The first combo box is the away team and the second is the home team.
        return d -> {
            final List<JComboBox> teams = Dialogs.all(d, JComboBox.class);
            teams.get(0).setSelectedItem(Main.getLibrary().getTeam(away));
            teams.get(1).setSelectedItem(Main.getLibrary().getTeam(home));
            // Calendar months start at 0, so 3 is April. The time of day stays the current one.
            final Calendar date = Calendar.getInstance(Locale.US);
            date.set(2010, 3, day);
            Dialogs.find(d, JSpinner.class, null).setValue(date.getTime());
            Dialogs.find(d, JCheckBox.class, "Day Game").setSelected(dayGame);
            Dialogs.find(d, ValidatedTextField.class, null).setText(innings);
            Dialogs.click(d, "OK");
        };
    }

    @Test
    void aGameIsMadeEditedAndDeletedInDateOrder() throws Exception {
        LeagueLibrary library = FastPlayDialogTest.league("ScheduleEdit");
        final ScheduleListPanel panel = list();
        try (Dialogs dialogs = new Dialogs()) {
            // The answer is registered before the click that opens the dialog.
            dialogs.answer("Create Schedule Item", item(3, 1, 4, false, "9"));
            SwingUtilities.invokeAndWait(() -> Dialogs.click(panel, "New..."));
            // Four games of the league plus the new one. The April 4 game comes first because the
            // list is in date order.
            assertEquals(5, panel.getGameListModel().size());
            ScheduledGame made = at(panel, 0);
            assertEquals("AAA", made.getHomeTeam().getTeamTag());
            assertEquals("CCC", made.getAwayTeam().getTeamTag());
            assertEquals(4, made.getDay());

            // the lineup and the starter as the user puts them in the table and the starter box
            dialogs.answer("Edit Away As-Played Lineup", d -> {
                final LineupModel lineup = Dialogs.find(d, TeamPanel.class, null).getWorkingLineup();
                lineup.fillLineup(Main.getLibrary().getPlayer(51), Main.getLibrary().getPlayers(Main.getLibrary().getTeam(3), false));
                lineup.setPitcher(Main.getLibrary().getPlayer(51));
                Dialogs.click(d, "OK");
            });
            dialogs.answer("Edit Schedule Item", d -> {
                Dialogs.click(d, "Away As-Played Lineup...");
                item(3, 2, 7, true, "7").accept(d);
            });
            onGame(panel, made, () -> Dialogs.click(panel, "Edit..."));
            // Moved to April 7, the game now sorts last among the five.
            made = at(panel, 4);
            assertEquals("BBB", made.getHomeTeam().getTeamTag());
            assertEquals(7, made.getDay());
            assertTrue(made.isDayGame());
            assertEquals(7, made.getInnings());

            // as saved in the library
            library = new LeagueLibrary("ScheduleEdit");
            TestLibrary.open(library);
            final ScheduledGame saved = (ScheduledGame) library.getScheduledGames().stream()
                    .filter(g -> ((ScheduledGame) g).getDay() == 7).findFirst().get();
            // Editing updates the same row. A new row id would mean the edit inserted a game.
            assertEquals(made.getRowId(), saved.getRowId());
            assertEquals("CCC", saved.getAwayTeam().getTeamTag());
            assertTrue(saved.isDayGame());
            assertEquals(7, saved.getInnings());
            assertEquals(51, saved.getVPitcher());
            for (int i = 0; i < 9; i++) {
                assertEquals(saved.getAwayTeam(), library.getPlayer(saved.getVisitorBatterId(i)).getRoles());
                assertTrue(saved.getVisitorBatterPosition(i) != null);
            }

            // A new panel over the reopened league, so the delete works on saved games.
            final ScheduleListPanel reopened = list();
            dialogs.answer("Are You Sure?", Dialogs.option(null));
            onGame(reopened, at(reopened, 4), () -> Dialogs.click(reopened, "Delete"));
            assertEquals(4, reopened.getGameListModel().size());
            // The delete reaches the database, not just the list model.
            assertEquals(4, new LeagueLibrary("ScheduleEdit").getScheduledGames().size());
            // Any message dialog shown during the edits fails the test.
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
    }

    @Test
    void playOffersTheDueTransactionsFirst() throws Exception {
        final LeagueLibrary library = FastPlayDialogTest.league("SchedulePlay");
        final Calendar due = Calendar.getInstance(Locale.US);
        // Due on April 5, the same date as the first game, so Play finds it pending.
        due.set(2010, 3, 5);
        library.addTransaction(new Transaction(due.getTime(), TransactionType.deactivate, 10, library.getTeam(1), ""));
        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Transactions Pending", Dialogs.option(null));
            final GamePanel[] tab = new GamePanel[1];
            SwingUtilities.invokeAndWait(() -> {
                tab[0] = new GamePanel();
                final ScheduleListPanel panel = tab[0].getTeamSelection();
                // the list marks the next game to play when it paints it: it is the first one
                at(panel, 0).setPending(true);
                panel.gameList.setSelectedIndex(0);
                Dialogs.click(panel, "Play");
            });
            // The pending transaction is executed before the game setup is filled.
            assertTrue(((Transaction) library.getTransactions().iterator().next()).isExecuted());
            final GameSetupPanel setup = Dialogs.find(tab[0], GameSetupPanel.class, null);
            final ScheduledGame game = at(tab[0].getTeamSelection(), 0);
            assertEquals(game.getAwayTeam(), setup.getAwayTeam().getSelectedTeam());
            assertEquals(game.getHomeTeam(), setup.getHomeTeam().getSelectedTeam());
            // The only message is the report that the transactions ran.
            assertEquals(1, dialogs.messages().size());
            assertTrue(dialogs.messages().get(0).startsWith("Pending transactions have been executed"));
        }
    }

    @Test
    void anExportedGameImportedIntoAnotherLibraryHasTheSameLineScoreStatsAndFiles() throws Exception {
        final File folder = new File("Exports");
        // The folder is emptied first, so the single file found below is this export.
        GameUtils.deleteRecursively(folder);
        folder.mkdir();
        try (Dialogs dialogs = new Dialogs()) {
            final LeagueLibrary played = FastPlayDialogTest.league("ExportFrom");
            // Playing through the end of the day leaves the first game played.
            FastPlayDialogTest.fastPlay("Through the end of the day", false);
            final ScheduleListPanel from = list();
            final ScheduledGame game = at(from, 0);
            assertTrue(game.isPlayed());
            // Run totals are recorded now, to compare with the importing league.
            final int[] runs = {FastPlayDialogTest.runs(played, game.getAwayTeam()), FastPlayDialogTest.runs(played, game.getHomeTeam())};

            // the viewer of a played game finds its three files
            SwingUtilities.invokeAndWait(() -> new ReportViewerDialog(game).dispose());

            dialogs.answer("Export Game(s)", d -> {
                final JFileChooser chooser = Dialogs.find(d, JFileChooser.class, null);
                chooser.setSelectedFile(folder.getAbsoluteFile());
                chooser.approveSelection();
            });
            onGame(from, game, () -> from.exportItem.doClick());
            final File[] zips = folder.listFiles();
            assertEquals(1, zips.length);
            // Export names are the row id, the game date, EXPORT and then the export date.
            assertTrue(zips[0].getName().startsWith(game.getRowId() + "_4-5-2010-EXPORT-2010-"), zips[0].getName());

            // A second league built the same way, so the imported game matches a game with the
            // same row id.
            final LeagueLibrary imported = FastPlayDialogTest.league("ExportTo");
            final ScheduleListPanel to = list();
            dialogs.answer("Import Game", d -> {
                final JFileChooser chooser = Dialogs.find(d, JFileChooser.class, null);
                // The chooser's filter must accept the exported zip.
                assertTrue(chooser.getFileFilter().accept(zips[0]));
                chooser.setSelectedFile(zips[0]);
                chooser.approveSelection();
            });
            final ScheduledGame next = at(to, 0);
            assertEquals(game.getRowId(), next.getRowId());
            onGame(to, next, () -> to.importItem.doClick());

            final ScheduledGame result = FastPlayDialogTest.games(new LeagueLibrary("ExportTo")).get(0);
            assertEquals(game.getRowId(), result.getRowId());
            assertTrue(result.isPlayed());
            assertEquals(game.getAwayScore(), result.getAwayScore());
            assertEquals(game.getHomeScore(), result.getHomeScore());
            assertEquals(game.getWinningPitcherId(), result.getWinningPitcherId());
            assertEquals(game.getLosingPitcherId(), result.getLosingPitcherId());
            assertEquals(runs[0], FastPlayDialogTest.runs(imported, next.getAwayTeam()));
            assertEquals(runs[1], FastPlayDialogTest.runs(imported, next.getHomeTeam()));
            // Only the winner gets the win: team 2 when the away score is higher, team 1
            // otherwise.
            assertEquals(1, new LeagueLibrary("ExportTo").getTeam(game.getAwayScore() > game.getHomeScore() ? 2 : 1).getWins());
            assertTrue(new File(GameUtils.getPacPath(result, false)).exists());
            // The imported files live under the importing library's folder, not the exporting one.
            assertTrue(GameUtils.getPacPath(result, false).contains("/ExportTo/"));
            assertFalse(dialogs.messages().stream().anyMatch(m -> m.startsWith("Error")), dialogs.messages().toString());
        }
    }

    @Test
    void editIsOffAfterAFastPlayWhileNoGameIsSelected() throws Exception {
        FastPlayDialogTest.league("ScheduleFastPlay");
        try (Dialogs dialogs = new Dialogs()) {
            final ScheduleListPanel[] panel = new ScheduleListPanel[1];
            SwingUtilities.invokeAndWait(() -> {
                // GamePanel and Fast Play share one event task, so no game is selected when Edit
                // is checked.
                panel[0] = new GamePanel().getTeamSelection();
                Dialogs.click(panel[0], "Fast Play");
            });
            assertFalse(Dialogs.find(panel[0], JButton.class, "Edit...").isEnabled());
        }
    }
}
