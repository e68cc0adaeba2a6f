package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.Main;
import baseball.models.LeagueLibrary;
import baseball.models.Team;
import bb.gameplay.StatsImporterTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Import Players from Library: a whole team of another library joins a team of the open one. */
@Timeout(120)
class ImportPlayersDialogTest {

    /**
     * One row per player of team 1, ordered by last name, so the same query run on two libraries
     * can be compared row by row.
     */
    static final String PLAYERS = "SELECT p.LastName, b.AB, b.R, b.H, b.Doubles, b.Triples, b.BB, b.SO, b.SB, b.CS, b.SH,"
            + " b.HR, b.G, s.GS, s.SV, s.CG, s.R, s.H, s.HR, s.ER, s.IP, s.SO, s.BB, s.G, x.Position, x.Chances, x.Errors"
            + " FROM Player p JOIN BatterStats b ON b.BatterStatsID = p.CombinedBatStatsID JOIN PitcherStats s"
            + " ON s.PitcherStatsID = p.CombinedPitStatsID JOIN PlayerPosition x ON x.PlayerID = p.PlayerID"
            + " WHERE p.TeamID = 1 ORDER BY p.LastName";

    @Test
    void importedTeamKeepsItsStatsAndPositions() throws Exception {
        // the other library: AAA (1) with Alpha and Gamma, BBB (2) with Beta
        final LeagueLibrary from = TestLibrary.create("ImportFrom");
        final List<String> sql = new ArrayList<String>(Arrays.asList(TestLibrary.team(1, "AAA", -1),
                TestLibrary.team(2, "BBB", -1)));
        sql.addAll(Arrays.asList(TestLibrary.player(1, 1, "Alpha", 6)));
        sql.addAll(Arrays.asList(TestLibrary.player(2, 2, "Beta", 2)));
        sql.addAll(Arrays.asList(TestLibrary.player(3, 1, "Gamma", 1)));
        // Gamma throws left, and his batting hand is unknown: it is his throwing hand
        sql.add("UPDATE PitcherStats SET Throws = 'L' WHERE PitcherStatsID = 3");
        sql.add("UPDATE BatterStats SET Bats = '?' WHERE BatterStatsID = 3");
        TestLibrary.sql(from, sql.toArray(new String[0]));
        final LeagueLibrary library = TestLibrary.create("ImportTo");
        TestLibrary.sql(library, TestLibrary.team(1, "CCC", -1));
        // The new library has a single team, so the first one is CCC.
        final Team ccc = (Team) library.getTeams().iterator().next();
        TestLibrary.mainWindow();
        // what the menu item gives the dialog: the other library, loaded while this one is open
        final LeagueLibrary other = new LeagueLibrary("ImportFrom");

        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Import Players", d -> {
                Dialogs.click(d, "Import Entire Team");
                Dialogs.click(d, "OK");
            });
            dialogs.answer("Select Team", d -> {
                Dialogs.find(d, JList.class, null).setSelectedValue(ccc, false);
                Dialogs.click(d, "OK");
            });
            // Blocks until the modal dialog closes. The answers registered above are what close
            // it, so the messages can be read right after.
            SwingUtilities.invokeAndWait(() -> new ImportPlayersDialog("Import Players", other).setVisible(true));
            assertEquals(Arrays.asList("Import Successful!"), dialogs.messages());
        }

        // Only AAA's two players arrive; Beta stays behind with BBB.
        assertEquals(2, Main.getLibrary().getPlayers(ccc).size());
        library.upgradeDatabase();
        assertEquals(Arrays.asList("Alpha", "Gamma"), Arrays.asList(StatsImporterTest.rows(library, PLAYERS).stream()
                .map(row -> row.split(" ")[0]).toArray()));
        // Every stat and the position row must come across unchanged.
        assertEquals(StatsImporterTest.rows(other, PLAYERS), StatsImporterTest.rows(library, PLAYERS));
        // Gamma's '?' batting hand is stored as L, his throwing hand.
        assertEquals(Arrays.asList("Alpha R", "Gamma L"), StatsImporterTest.rows(library, "SELECT p.LastName, b.Bats FROM Player p"
                + " JOIN BatterStats b ON b.BatterStatsID = p.CombinedBatStatsID WHERE p.TeamID = 1 ORDER BY p.LastName"));
    }
}
