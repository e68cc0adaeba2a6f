package app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.ui.field.ValidatedTextField;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.io.File;
import java.lang.reflect.Constructor;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/**
 * Drives the menus of a main window opened on library MainTest (team NYA of 15 players). Needs a display.
 */
@Timeout(120)
class MainTest {
    private static Dialogs dialogs;
    private static Main main;
    private static Main before;
    /** The libraries that the last library dialog listed. */
    private static final List<Object> listed = new ArrayList<Object>();

    @BeforeAll
    static void window() throws Exception {
        // Builds library MainTest with team NYA before the window opens, so the loader finds it.
        TestLibrary.sql(TestLibrary.create("MainTest"), TestLibrary.roster(1, "NYA").toArray(new String[0]));
        // The constructor opens the library named in this option.
        LibraryOptions.setString("state.library", "MainTest");
        // Constructing Main replaces the static instance, so the previous one is kept here and
        // restored in close.
        before = Main.instance;
        // the progress dialog closes itself when the library is loaded
        dialogs = new Dialogs().answer("Loading Library", d -> { });
        // The constructor is not public, so it is called by reflection.
        final Constructor<Main> constructor = Main.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        // The window is built on the event dispatch thread, as Swing requires.
        SwingUtilities.invokeAndWait(() -> {
            try {
                main = constructor.newInstance();
            } catch (final ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @AfterAll
    static void close() throws Exception {
        dialogs.close();
        SwingUtilities.invokeAndWait(main::dispose);
        // Restores all three statics, so later test classes see the window that was there before.
        Main.instance = Main.application = Main.frame = before;
    }

    /** Clicks a menu item of the main window and waits until its work is done. */
    private static void click(final String menu, final String item) throws Exception {
        SwingUtilities.invokeAndWait(() -> Dialogs.click(Dialogs.find(main.getJMenuBar(), JMenu.class, menu).getPopupMenu(), item));
    }

    /** Picks a library in a library dialog (a confirmation is answered Yes). */
    private static Consumer<JDialog> pick(final String name) {
        return dialog -> {
            // A confirmation dialog holds a JOptionPane and is answered with the default option
            // instead of a library pick.
            if (!Dialogs.all(dialog, JOptionPane.class).isEmpty()) {
                Dialogs.option(null).accept(dialog);
                return;
            }
            final JList list = Dialogs.find(dialog, JList.class, null);
            // listed is cleared for each library dialog, so it always holds what the last dialog
            // listed.
            listed.clear();
            for (int i = 0; i < list.getModel().getSize(); i++) {
                listed.add(list.getModel().getElementAt(i));
            }
            list.setSelectedValue(name, false);
            Dialogs.click(dialog, "OK");
        };
    }

    /** @return the title once the loader has set it to the open library's name */
    private static String title() throws Exception {
        // Polls for at most 100 * 50 ms = 5 s, then returns the title as it is, so a late title
        // fails the assertion.
        for (int i = 0; i < 100 && !main.getTitle().endsWith(" - " + Main.getLibrary().getName()); i++) {
            Thread.sleep(50);
        }
        return main.getTitle();
    }

    @Test
    void aLibraryIsMadeOpenedAndDeletedThroughTheFileMenu() throws Exception {
        dialogs.answer("New Library", Dialogs.option("MainNew"));
        click("File", "New Library...");
        assertEquals("MainNew", Main.getLibrary().getName());
        assertTrue(Main.getLibrary().getTeams().isEmpty());
        assertEquals("Digital Diamond Baseball - MainNew", title());

        dialogs.answer("Open Library", pick("MainTest"));
        click("File", "Open Library...");
        // The open dialog does not offer the library that is already open.
        assertFalse(listed.contains("MainNew"));
        assertEquals("MainTest", Main.getLibrary().getName());
        assertEquals("[2010-NYA]", Main.getLibrary().getTeams().toString());
        assertEquals("Digital Diamond Baseball - MainTest", title());

        dialogs.answer("Delete Library", pick("MainNew"));
        click("File", "Delete Library...");
        // Nor does the delete dialog.
        assertFalse(listed.contains("MainTest"));
        assertFalse(new File("Libraries/MainNew").exists());
        assertEquals("MainTest", Main.getLibrary().getName());
    }

    @Test
    void aFolderWithoutADatabaseIsNotOpened() throws Exception {
        final LeagueLibrary open = Main.getLibrary();
        new File("Libraries/MainEmpty").mkdir();
        // The count taken before the click is the index of the message this click shows.
        final int shown = dialogs.messages().size();
        dialogs.answer("Open Library", pick("MainEmpty"));
        click("File", "Open Library...");
        assertEquals("The library MainEmpty does not contain a valid database file.", dialogs.messages().get(shown));
        assertEquals(open, Main.getLibrary());
        GameUtils.deleteRecursively(new File("Libraries/MainEmpty"));
    }

    @Test
    void aBackupOpensWithTheSameTeamsAndPlayers() throws Exception {
        final LeagueLibrary library = Main.getLibrary();
        final int shown = dialogs.messages().size();
        click("File", "Backup Library");
        final String message = dialogs.messages().get(shown);
        // The backup name is the last word of the message, without the final character.
        final String backup = message.substring(message.lastIndexOf(' ') + 1, message.length() - 1);
        assertTrue(backup.startsWith(library.getName() + "_backup_"), message);

        dialogs.answer("Open Library", pick(backup));
        click("File", "Open Library...");
        assertEquals(backup, Main.getLibrary().getName());
        // This checks the original library; the equality checks below then compare both libraries'
        // teams and players.
        assertEquals(15, library.getPlayers().size());
        assertEquals(new TreeSet<String>(names(library.getTeams())), new TreeSet<String>(names(Main.getLibrary().getTeams())));
        assertEquals(new TreeSet<String>(names(library.getPlayers())), new TreeSet<String>(names(Main.getLibrary().getPlayers())));
    }

    private static List<String> names(final Collection<?> items) {
        final List<String> names = new ArrayList<String>();
        for (final Object item : items) {
            // Players compare by row id and name, everything else by toString.
            names.add(item instanceof Player ? ((Player) item).getRowId() + " " + ((Player) item).getName() : item.toString());
        }
        return names;
    }

    @Test
    void aRunningOptionSavedWithOKIsReadBackAfterReopeningTheLibrary() throws Exception {
        final String key = "generalplay.running.chanceForExtraBase";
        dialogs.answer("Running Options", d -> {
            Dialogs.all(d, ValidatedTextField.class).get(0).setText("437");
            Dialogs.click(d, "OK");
        });
        click("Options", "Running...");
        assertEquals(437, LibraryOptions.getInt(key));
        final String path = Main.getLibrary().getDatabasePath();
        // The key is a fixed constant, so building the query by concatenation is only used with
        // known text.
        final ResultSet saved = Database.executeQuery(path, "SELECT Value FROM LibOptions WHERE Name = '" + key + "'");
        assertEquals("437", saved.getString(1));
        // Closes the connection opened by executeQuery.
        Database.closeConnection();

        // reopened as the library loader does
        LibraryOptions.loadDefaults();
        // Resetting to the default 500 shows that the 437 read below comes from the reopened
        // library.
        assertEquals(500, LibraryOptions.getInt(key));
        TestLibrary.open(new LeagueLibrary(Main.getLibrary().getName()));
        LibraryOptions.loadCurrent();
        final String[] shown = new String[1];
        dialogs.answer("Running Options", d -> {
            shown[0] = Dialogs.all(d, ValidatedTextField.class).get(0).getText();
            Dialogs.click(d, "Cancel");
        });
        click("Options", "Running...");
        assertEquals("437", shown[0]);
    }

    @Test
    void leagueAveragesGenerateSumsEachStatUnderItsKey() throws Exception {
        final List<String> totals = new ArrayList<String>();
        dialogs.answer("Are You Sure?", Dialogs.option(null));
        dialogs.answer("League Averages", d -> {
            Dialogs.click(d, "Generate");
            // Only the first 25 fields are read: the two groups of totals listed below.
            for (final JTextField field : Dialogs.all(d, JTextField.class).subList(0, 25)) {
                totals.add(field.getText());
            }
            Dialogs.click(d, "Cancel");
        });
        click("Options", "League Averages...");
        // 6 pitchers (starters) and 9 fielders of TestLibrary.player: IP SO BB H HR, then AB SO BB H 2B 3B HR SB CS SH
        // of all, then of the pitchers
        assertEquals("[1200, 900, 360, 1140, 120, 4860, 960, 468, 1320, 237, 27, 135, 45, 27, 48,"
                + " 360, 150, 18, 60, 12, 0, 0, 0, 0, 30]", totals.toString());
    }

    @Test
    void generatePlayersRefusesACountThatIsNotANumber() throws Exception {
        final int shown = dialogs.messages().size();
        final int players = Main.getLibrary().getPlayers().size();
        dialogs.answer("Generate Players", d -> {
            // the starters' count (after the league average file)
            Dialogs.all(d, JTextField.class).get(1).setText("abc");
            Dialogs.click(d, "OK");
            // OK fails validation and the dialog stays open, so Cancel closes it.
            Dialogs.click(d, "Cancel");
        });
        click("Teams", "Generate Players...");
        assertEquals("Please enter a positive integer for all position counts.", dialogs.messages().get(shown));
        // The refused count adds no players.
        assertEquals(players, Main.getLibrary().getPlayers().size());
    }
}
