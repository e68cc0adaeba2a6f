package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import baseball.models.Division;
import baseball.models.LeagueLibrary;

import java.util.Collections;

import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Builds a league through the Library Organization tab's own buttons. */
@Timeout(120)
class LeagueManagerPanelTest {

    @Test
    void leagueIsKeptOnReopeningAndDeletedWithItsDivisions() throws Exception {
        LeagueLibrary library = TestLibrary.create("OrgTest");
        TestLibrary.sql(library, TestLibrary.team(1, "AAA", -1), TestLibrary.team(2, "BBB", -1));
        final LeagueManagerPanel[] tab = new LeagueManagerPanel[1];
        try (Dialogs dialogs = new Dialogs()) {
            // The panel is built on the event thread, like every other Swing call in this test.
            SwingUtilities.invokeAndWait(() -> tab[0] = new LeagueManagerPanel());
            // Each answer is registered before its click, because the click waits on a modal input
            // dialog inside invokeAndWait.
            dialogs.answer("Enter division name:", Dialogs.option("AL"));
            SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Create league..."));
            dialogs.answer("Enter division name:", Dialogs.option("East"));
            SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Create division..."));
            dialogs.answer("Select Team", d -> {
                // Selects both rows, so AAA and BBB both join the division.
                Dialogs.find(d, JList.class, null).setSelectionInterval(0, 1);
                Dialogs.click(d, "OK");
            });
            SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Add team..."));

            // reopened, and after the refresh that Main.refreshViews() calls
            library = new LeagueLibrary("OrgTest");
            TestLibrary.open(library);
            SwingUtilities.invokeAndWait(() -> {
                tab[0] = new LeagueManagerPanel();
                tab[0].refreshColors();
            });
            final TeamTablePanel east = Dialogs.find(tab[0], TeamTablePanel.class, null);
            assertEquals("East", east.getItem().toString());
            assertEquals("AL", library.getLeague(((Division) east.getItem()).getLeagueId()).toString());
            assertEquals(2, Dialogs.find(east, JTable.class, null).getRowCount());

            // The league to delete is chosen by its name, and then the confirmation is accepted.
            dialogs.answer("Delete League", Dialogs.option("AL")).answer("Are You Sure?", Dialogs.option(null));
            SwingUtilities.invokeAndWait(() -> Dialogs.click(tab[0], "Delete league..."));
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
        // Reread after deleting, so the checks see what was stored.
        library = new LeagueLibrary("OrgTest");
        assertTrue(library.getLeagues().isEmpty());
        assertTrue(library.getDivisions().isEmpty());
        // The teams outlive their league and division and come back as unaffiliated.
        assertEquals(2, library.getUnaffiliatedTeams().size());
    }
}
