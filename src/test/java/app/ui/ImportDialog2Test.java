package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.LeagueLibrary;
import bb.gameplay.StatsImporterTest;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Import Statistics through its dialog: the files of its fields, Empty library, Freeze Year and Freeze Team. */
@Timeout(120)
class ImportDialog2Test {

    /**
     * JUnit creates a new directory for each test and removes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void emptiedLibraryGetsThePlayersOfTheFilesOnTheFrozenTeamAndYear() throws Exception {
        final LeagueLibrary library = TestLibrary.create("ImportDialog");
        final List<String> sql = new ArrayList<String>(Arrays.asList(TestLibrary.team(1, "AAA", -1)));
        sql.addAll(Arrays.asList(TestLibrary.player(1, 1, "Old", 6)));
        TestLibrary.sql(library, sql.toArray(new String[0]));
        TestLibrary.mainWindow();
        // the fields in their order: the three layouts, combined batting and pitching, then P, C, 1B, 2B, 3B, SS ...
        final String[] files = new String[14];
        files[LayoutPosition.BLayout.getIndex()] = Files.write(dir.resolve("b.txt"),
                Arrays.asList("FirstName", "LastName", "AB", "H")).toString();
        files[LayoutPosition.BCombined.getIndex()] = Files.write(dir.resolve("b.csv"),
                Arrays.asList("First,Last,AB,H", "Al,New,400,120", "Bo,Short,50")).toString();
        files[LayoutPosition.FLayout.getIndex()] = Files.write(dir.resolve("f.txt"),
                Arrays.asList("FirstName", "LastName", "Chances", "Errors")).toString();
        files[LayoutPosition.FieldingSS.getIndex()] = Files.write(dir.resolve("ss.csv"),
                Arrays.asList("First,Last,Ch,E", "Al,New,300,9")).toString();

        final ImportDialog2[] dialog = new ImportDialog2[1];
        // The dialog's own title also matches this answer. The flag makes the fields get filled
        // and Import get clicked only once.
        final AtomicBoolean asked = new AtomicBoolean();
        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Confirm Import", Dialogs.option(null));
            dialogs.answer("Import Statistics", d -> {
                if (asked.getAndSet(true)) {
                    return;
                }
                final List<FileChooserPanel> fields = Dialogs.all(d, FileChooserPanel.class);
                for (int i = 0; i < files.length; i++) {
                    fields.get(i).setPath(files[i] == null ? "" : files[i]);
                }
                // Freeze Year and Freeze Team (the file fields are not editable)
                final List<JTextField> freeze = Dialogs.all(d, JTextField.class);
                // Dropping the read-only path fields leaves Freeze Year first and Freeze Team
                // second.
                freeze.removeIf(field -> !field.isEditable());
                freeze.get(0).setText("2012");
                freeze.get(1).setText("FRZ");
                Dialogs.click(d, "Empty library before import");
                Dialogs.click(d, "Import");
            });
            SwingUtilities.invokeAndWait(() -> dialog[0] = new ImportDialog2("Import Statistics"));
            // invokeLater because a modal dialog's setVisible does not return until it closes. The
            // test thread polls for the result message instead.
            SwingUtilities.invokeLater(() -> dialog[0].setVisible(true));
            while (dialogs.messages().isEmpty()) {
                Thread.sleep(100);
            }
            assertEquals(Arrays.asList("Import Successful!"), dialogs.messages());
            // Hides the dialog only after the success message was read, while the Dialogs hooks
            // are still in place.
            SwingUtilities.invokeAndWait(() -> dialog[0].setVisible(false));
        }

        // no Bats column: right-handed; a short line leaves its last values 0
        assertEquals(Arrays.asList("New FRZ 2012 2012 R 400 120 6 300 9", "Short FRZ 2012 2012 R 50 0 null null null"),
                StatsImporterTest.rows(library,
                "SELECT p.LastName, t.TeamTag, t.Year, p.Year, b.Bats, b.AB, b.H, x.Position, x.Chances, x.Errors"
                + " FROM Player p JOIN Team t ON t.TeamID = p.TeamID JOIN BatterStats b"
                + " ON b.BatterStatsID = p.CombinedBatStatsID LEFT JOIN PlayerPosition x ON x.PlayerID = p.PlayerID"
                + " ORDER BY p.LastName"));
        assertEquals(2, library.getPlayers().size());
    }
}
