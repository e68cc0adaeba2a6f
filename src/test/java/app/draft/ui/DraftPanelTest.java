package app.draft.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import app.ui.PlayerStatsPanel;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueLibrary;
import baseball.models.Player;
import baseball.models.Team;
import bb.b.draft.DraftTableModel;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Runs drafts through the draft panel's buttons and dialogs. */
@Timeout(120)
class DraftPanelTest {

    /**
     * Makes a library with teams AAA (1) and BBB (2) in a division, the free-agent team FRAGENT (3) and players
     * 1, 2 ... on the given teams (even ids pitchers, odd ids shortstops); opens it with a main window.
     */
    private static LeagueLibrary library(final String name, final int... teams) throws Exception {
        final LeagueLibrary library = TestLibrary.create(name);
        // FRAGENT gets division -1, the other two teams division 1.
        final List<String> sql = new ArrayList<String>(Arrays.asList(TestLibrary.team(1, "AAA", 1),
                TestLibrary.team(2, "BBB", 1), TestLibrary.team(3, "FRAGENT", -1)));
        // Player ids start at 1, so player id is on team teams[id - 1].
        for (int id = 1; id <= teams.length; id++) {
            // Even ids get position code 1 and odd ids position code 6.
            sql.addAll(Arrays.asList(TestLibrary.player(id, teams[id - 1], "Joe" + id, id % 2 == 0 ? 1 : 6)));
        }
        TestLibrary.sql(library, sql.toArray(new String[0]));
        TestLibrary.mainWindow();
        return library;
    }

    /**
     * Starts a two-round snake draft of computer teams (with the default backup, combining and release), then
     * clicks "Draft Player(s)..." the given number of times, drafting one computer pick each time.
     */
    private static DraftPanel draft(final Dialogs dialogs, final int clicks) throws Exception {
        // The answers are registered before the panel exists, because the dialogs open during the
        // clicks below.
        dialogs.answer("Start Draft?", d -> Dialogs.click(d, "OK")).answer("Start Draft", d -> {
            Dialogs.find(d, JTextField.class, null).setText("2");
            Dialogs.find(d, JCheckBox.class, "Snake Draft Order?").setSelected(true);
            Dialogs.click(d, "OK");
        }).answer("Computer's Turn to Draft", d -> {
            Dialogs.click(d, "Draft the current computer pick only.");
            Dialogs.click(d, "OK");
        });
        final DraftPanel[] panel = new DraftPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            // The panel is built and clicked on the event dispatch thread.
            panel[0] = new DraftPanel(new PlayerStatsPanel(false, false, true), null);
            Dialogs.click(panel[0], "Start New Draft...");
        });
        for (int i = 0; i < clicks; i++) {
            SwingUtilities.invokeAndWait(() -> Dialogs.click(panel[0], "Draft Player(s)..."));
        }
        return panel[0];
    }

    /** Reads the TeamID of every player saved in the library's database. */
    private static Map<Integer, Integer> savedTeams(final LeagueLibrary library) throws Exception {
        final Map<Integer, Integer> teams = new HashMap<Integer, Integer>();
        try {
            final ResultSet rs = Database.executeQuery(library.getDatabasePath(), "SELECT PlayerID, TeamID FROM Player");
            while (rs.next()) {
                teams.put(rs.getInt(1), rs.getInt(2));
            }
        }
        finally {
            Database.closeConnection();
        }
        return teams;
    }

    /** Gets the team id of a pick (row) of a round. */
    private static int team(final DraftTableModel round, final int row) {
        return ((Team) round.getValueAt(row, 1)).getRowId();
    }

    @Test
    void twoRoundSnakeDraftGivesEachTeamTwoPlayers() throws Exception {
        // Six free agents and two teams over two rounds give four picks, so two players stay on
        // FRAGENT.
        final LeagueLibrary library = library("DraftSnake", 3, 3, 3, 3, 3, 3);
        try (Dialogs dialogs = new Dialogs()) {
            final DraftPanel panel = draft(dialogs, 4);
            assertEquals(Collections.emptyList(), dialogs.messages());
            assertEquals(2, panel.roundModels.size());
            final DraftTableModel first = (DraftTableModel) panel.roundModels.get(0);
            final DraftTableModel second = (DraftTableModel) panel.roundModels.get(1);
            // In a snake draft the second round runs in the reverse order of the first.
            assertEquals(Arrays.asList(team(first, 0), team(first, 1)), Arrays.asList(team(second, 1), team(second, 0)));

            final Map<Integer, Integer> saved = savedTeams(library);
            for (final DraftTableModel round : Arrays.asList(first, second)) {
                for (int row = 0; row < 2; row++) {
                    assertEquals(team(round, row), saved.get(((Player) round.getValueAt(row, 3)).getRowId()));
                }
            }
            // Team ids 1, 2 and 3 each hold two players after the draft.
            assertEquals(Arrays.asList(2, 2, 2), Arrays.asList(Collections.frequency(saved.values(), 1),
                    Collections.frequency(saved.values(), 2), Collections.frequency(saved.values(), 3)));
            // The button is disabled once the last pick is made.
            assertFalse(Dialogs.find(panel, JButton.class, "Draft Player(s)...").isEnabled());
        }
    }

    @Test
    void emptyPoolEndsTheDraftWithTheMessage() throws Exception {
        // Three free agents cannot fill four picks, so the fourth pick finds none.
        final LeagueLibrary library = library("DraftEmpty", 3, 3, 3);
        try (Dialogs dialogs = new Dialogs()) {
            final DraftPanel panel = draft(dialogs, 4);
            assertEquals(Arrays.asList("No free agents left to draft."), dialogs.messages());
            final DraftTableModel second = (DraftTableModel) panel.roundModels.get(1);
            assertNull(second.getValueAt(1, 3));
            final Map<Integer, Integer> saved = savedTeams(library);
            // The team picking last in round two got one player, the other team two, and FRAGENT
            // has none left.
            assertEquals(Arrays.asList(1, 2, 0), Arrays.asList(Collections.frequency(saved.values(), team(second, 1)),
                    Collections.frequency(saved.values(), team(second, 0)), Collections.frequency(saved.values(), 3)));
        }
    }

    @Test
    void duplicateWithoutAFirstNameIsCombinedAtTheStart() throws Exception {
        final LeagueLibrary library = library("DraftCombine", 1, 2);
        // Both players get the same name with an empty first name.
        TestLibrary.sql(library, "UPDATE Player SET FirstName = '', LastName = 'Smith'");
        try (Dialogs dialogs = new Dialogs()) {
            // No picks are made, so any change to the rosters comes from starting the draft.
            draft(dialogs, 0);
            assertEquals(Collections.emptyList(), dialogs.messages());
        }
        // Neither player started on FRAGENT, so the player found there was put there when the
        // draft started.
        assertEquals(1, Collections.frequency(savedTeams(library).values(), 3));
    }

    /** Lists the backup folders of library DraftBackup. */
    private static String[] backups() {
        return new File("Libraries").list((dir, name) -> name.startsWith("DraftBackup_backup_"));
    }

    @Test
    void backupTakenAtTheStartOpensWithTheRostersAsTheyWere() throws Exception {
        final LeagueLibrary library = library("DraftBackup", 1, 1, 3, 3);
        // Old backups are deleted first, so the single backup counted below is the one this draft
        // made.
        for (final String old : backups()) {
            GameUtils.deleteRecursively(new File("Libraries/" + old));
        }
        try (Dialogs dialogs = new Dialogs()) {
            draft(dialogs, 4);
        }
        // Both free agents were drafted.
        assertFalse(savedTeams(library).containsValue(3));
        assertEquals(1, backups().length);
        final LeagueLibrary backup = new LeagueLibrary(backups()[0]);
        final List<Integer> teams = new ArrayList<Integer>();
        for (final Object player : backup.getPlayers()) {
            teams.add(((Player) player).getTeamId());
        }
        // Closes the connection opened while the backup's players were read.
        Database.closeConnection();
        Collections.sort(teams);
        assertEquals(Arrays.asList(1, 1, 3, 3), teams);
    }
}
