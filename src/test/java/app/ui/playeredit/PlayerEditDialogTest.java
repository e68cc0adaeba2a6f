package app.ui.playeredit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.util.Database;
import baseball.models.LeagueLibrary;
import baseball.models.Player;

import java.lang.reflect.Field;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Makes and edits players with the player dialog and reads back what was saved. */
@Timeout(120)
class PlayerEditDialogTest {

    /** The batting fields in the order of the BatterStats columns read by BATTING. */
    private static final String[] BATTING_FIELDS = {"battingAB", "battingRuns", "battingH", "battingDoubles",
        "battingTriples", "battingBB", "battingSO", "battingSteals", "battingCaughtStealing", "battingSacHits",
        "battingHomeRuns", "battingG"};
    /**
     * Columns follow BATTING_FIELDS one for one. The stats id is appended to the WHERE clause.
     */
    private static final String BATTING = "SELECT AB, R, H, Doubles, Triples, BB, SO, SB, CS, SH, HR, G FROM BatterStats"
            + " WHERE BatterStatsID = ";

    private static Object field(final PlayerEditDialog dialog, final String name) throws Exception {
        // Fields are found by their private names, so renaming one in PlayerEditDialog breaks
        // these tests.
        final Field f = PlayerEditDialog.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(dialog);
    }

    /** Types texts into the dialog's fields (pairs of field name and text). */
    private static void type(final PlayerEditDialog dialog, final String... namesAndTexts) throws Exception {
        // Takes name and text pairs. An odd count throws on the missing text.
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            final Object c = field(dialog, namesAndTexts[i]);
            // Combo boxes get the text as their selected item. Any other field is cast to
            // JTextField.
            if (c instanceof JComboBox) {
                ((JComboBox) c).setSelectedItem(namesAndTexts[i + 1]);
            } else {
                ((JTextField) c).setText(namesAndTexts[i + 1]);
            }
        }
    }

    /** Reads the numbers of the first row a query returns. */
    private static List<Double> row(final LeagueLibrary library, final String sql) throws Exception {
        final List<Double> values = new ArrayList<Double>();
        try {
            final ResultSet rs = Database.executeQuery(library.getDatabasePath(), sql);
            // Every row is read, not just the first. The PlayerPosition queries rely on this to
            // flatten two rows into one list.
            while (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    values.add(rs.getDouble(i));
                }
            }
        } finally {
            // The connection is closed even when the query fails.
            Database.closeConnection();
        }
        return values;
    }

    private static List<Double> numbers(final double... values) {
        final List<Double> list = new ArrayList<Double>();
        for (final double v : values) {
            list.add(v);
        }
        return list;
    }

    /** Code run on the event thread. */
    private interface Action {
        void run() throws Exception;
    }

    /** Runs code on the event thread and fails on any message dialog (a refused input). */
    private static void onEdt(final Action action) throws Exception {
        try (Dialogs dialogs = new Dialogs()) {
            final Exception[] error = new Exception[1];
            // invokeAndWait cannot pass a checked exception out of its Runnable. It is kept in the
            // array and rethrown on the test thread.
            SwingUtilities.invokeAndWait(() -> {
                try {
                    action.run();
                } catch (final Exception e) {
                    error[0] = e;
                }
            });
            if (error[0] != null) {
                throw error[0];
            }
            // Any message dialog means an input was refused, and the test fails.
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
    }

    @Test
    void newPlayerHasTheStatsAndPositionsEntered() throws Exception {
        final LeagueLibrary library = TestLibrary.create("PlayerNewTest");
        TestLibrary.sql(library, TestLibrary.team(1, "AAA", -1));
        final Player player = new Player();
        player.setTeamId(1);
        // The year is set as text.
        player.setYear("2012");
        onEdt(() -> {
            final PlayerEditDialog dialog = new PlayerEditDialog(null, player);
            type(dialog, "firstNameField", "Ted", "lastNameField", "Doe", "ageField", "27", "leagueAveFileField", "2010",
                    "batsBox", "L", "battingG", "100", "battingAB", "400", "battingRuns", "60", "battingH", "120",
                    "battingDoubles", "25", "battingTriples", "4", "battingHomeRuns", "30", "battingSO", "80",
                    "battingBB", "50", "battingSteals", "10", "battingCaughtStealing", "5", "battingSacHits", "3",
                    "throwsBox", "L", "pitchingG", "20", "pitchingGS", "10", "pitchingCG", "2", "pitchingIP", "90.5",
                    "pitchingR", "40", "pitchingER", "35", "pitchingH", "85", "pitchingBB", "30", "pitchingSO", "70",
                    "pitchingHR", "9", "pitchingSV", "1");
            dialog.fieldingModel.addDefaultRow();
            // Row 0 gets 250 chances and 4 errors. Row 1 gets 30 chances and keeps its default
            // errors of 0.
            dialog.fieldingModel.setValueAt(250, 0, 1);
            dialog.fieldingModel.setValueAt(4, 0, 2);
            dialog.fieldingModel.addDefaultRow();
            dialog.fieldingModel.setValueAt(30, 1, 1);
            Dialogs.click(dialog, "OK");
            assertTrue(dialog.isSaved());

            // what the stats tabs' New button does with the dialog's player
            library.assignPlayerToTeam(player, player.getRoles());
            player.getPositions().getPositions().clear();
            player.getPositions().getPositions().addAll(dialog.getFieldingRecords().getPositions());
            // Positions are saved apart from the player, using the row id assigned above.
            player.getPositions().savePositions(Database.connect(library.getDatabasePath()), player.getRowId());
            Database.close();
        });

        final Player saved = new LeagueLibrary("PlayerNewTest").getPlayer(player.getRowId());
        assertEquals(Arrays.asList("Ted", "Doe", 27, "2010", 1),
                Arrays.asList(saved.getFirstName(), saved.getLastName(), saved.getAge(), saved.getYear(), saved.getTeamId()));
        // Expected values follow the BATTING column order, not the order they were typed.
        assertEquals(numbers(400, 60, 120, 25, 4, 50, 80, 10, 5, 3, 30, 100),
                row(library, BATTING + saved.getCombinedBatStatsId()));
        // IP keeps its fraction: 90.5 is saved as 90.5.
        assertEquals(numbers(10, 1, 2, 40, 85, 9, 35, 90.5, 70, 30, 20), row(library,
                "SELECT GS, SV, CG, R, H, HR, ER, IP, SO, BB, G FROM PitcherStats WHERE PitcherStatsID = "
                        + saved.getCombinedPitStatsId()));
        // Rows come back ordered by position: position 2 with 250 and 4, then position 3 with 30
        // and 0.
        assertEquals(numbers(2, 250, 4, 3, 30, 0), row(library,
                "SELECT Position, Chances, Errors FROM PlayerPosition WHERE PlayerID = " + saved.getRowId() + " ORDER BY Position"));
    }

    @Test
    void editedPlayerShowsAndSavesHisStats() throws Exception {
        final LeagueLibrary library = TestLibrary.create("PlayerEditTest");
        TestLibrary.sql(library, TestLibrary.team(1, "AAA", -1));
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Smith", 6));
        final Player player = library.getPlayer(1);
        final List<String> shown = new ArrayList<String>();
        onEdt(() -> {
            final PlayerEditDialog dialog = new PlayerEditDialog(null, player);
            for (final String name : BATTING_FIELDS) {
                // What the dialog shows, read in BATTING_FIELDS order.
                shown.add(((JTextField) field(dialog, name)).getText());
            }
            type(dialog, "battingHomeRuns", "16");
            // Left unchanged, the default row saves as position 2 with 1 chance and no errors,
            // beside the seeded row.
            dialog.fieldingModel.addDefaultRow();
            Dialogs.click(dialog, "OK");
            library.savePlayer(player);
        });

        // The dialog showed 15 home runs. Only the typed 16 differs in what is saved.
        assertEquals(Arrays.asList("500", "70", "140", "25", "3", "50", "90", "5", "3", "2", "15", "140"), shown);
        assertEquals(numbers(500, 70, 140, 25, 3, 50, 90, 5, 3, 2, 16, 140), row(library, BATTING + 1));
        assertEquals(numbers(2, 1, 0, 6, 300, 5),
                row(library, "SELECT Position, Chances, Errors FROM PlayerPosition WHERE PlayerID = 1 ORDER BY Position"));
    }
}
