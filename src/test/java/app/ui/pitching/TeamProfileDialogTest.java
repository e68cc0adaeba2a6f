package app.ui.pitching;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.Main;
import app.ui.GamePanel;
import app.ui.ScheduleListPanel;
import app.ui.TeamPanel;
import baseball.models.LeagueLibrary;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import bb.gameplay.ManagerTendencies;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/**
 * Team Profile...: RED (team 1, players 1-15) and BLUE (team 2, players 21-35, home team of the one scheduled game);
 * every pitcher throws right-handed.
 */
@Timeout(120)
class TeamProfileDialogTest {

    private static LeagueLibrary library() throws Exception {
        final LeagueLibrary library = TestLibrary.create("ProfileTest");
        final List<String> sql = new ArrayList<String>(TestLibrary.roster(1, "RED"));
        sql.addAll(TestLibrary.roster(2, "BLUE"));
        // Month 3 is April. RED (1) is away and BLUE (2) is home.
        sql.add("INSERT INTO Schedule (ScheduleID, Year, Month, Day, AwayTeamID, HomeTeamID) VALUES (1, 2010, 3, 5, 1, 2)");
        TestLibrary.sql(library, sql.toArray(new String[0]));
        // The dialog below is owned by Main.instance, so the main window must exist first.
        TestLibrary.mainWindow();
        return library;
    }

    private static void onEdt(final Runnable action) throws Exception {
        SwingUtilities.invokeAndWait(action);
    }

    /** Opens the dialog on a team (on the event thread). */
    private static TeamProfileDialog open(final Team team) {
        final TeamProfileDialog dialog = new TeamProfileDialog(Main.instance);
        // Selecting a team loads that team's profile into the dialog.
        Dialogs.find(dialog, JComboBox.class, null).setSelectedItem(team);
        return dialog;
    }

    /** The lineups listed in a tab of LineupTabs. */
    private static JList lineups(final PitcherType type) {
        // LineupTabs is one shared instance. The first list in a tab holds its lineups.
        return Dialogs.all(LineupTabs.getInstance().getPanel(type), JList.class).get(0);
    }

    private static LineupModel firstLineup(final PitcherType type) {
        return ((Lineup) lineups(type).getModel().getElementAt(0)).getLineupTable();
    }

    @Test
    void aLineupSavedInTheDialogIsReadBackAndLoadedByTheGameSetupAgainstARightHander() throws Exception {
        LeagueLibrary library = library();
        final Player[] order = new Player[2];
        onEdt(() -> {
            final TeamProfileDialog dialog = open(Main.getLibrary().getTeam(2));
            Dialogs.click(dialog, "Generate from Roster");
            // bat the second batter first against right-handers only
            firstLineup(PitcherType.RHP).swapRows(0, 1);
            // Read after the swap, so order[0] is the second generated batter.
            order[0] = firstLineup(PitcherType.RHP).getPlayer(0);
            order[1] = firstLineup(PitcherType.LHP).getPlayer(0);
            Dialogs.click(dialog, "Save");
            dialog.dispose();
        });
        // The two tabs must differ at the top, or the checks below could not tell which lineup was
        // used.
        assertTrue(order[0] != order[1]);

        // A fresh library reads the profile from the database.
        library = new LeagueLibrary(library.getName());
        TestLibrary.open(library);
        onEdt(() -> {
            open(Main.getLibrary().getTeam(2)).dispose();
            // Generate from Roster made one right-hander lineup, and Save kept exactly one.
            assertEquals(1, lineups(PitcherType.RHP).getModel().getSize());
            assertEquals(order[0].getRowId(), firstLineup(PitcherType.RHP).getPlayer(0).getRowId());
        });
        // the lineups generated for games with a designated hitter have one, and are ready for such games
        final Lineup dh = (Lineup) LineupBuilder.getInstance().getLineupFor(library.getTeam(2), true, true).get(0);
        // Row 8 is the ninth batter, and column 2 holds his position.
        assertEquals(Position.DH, dh.getLineupTable().getValueAt(8, 2));

        try (Dialogs dialogs = new Dialogs()) {
            // Confirms each Load Lineup prompt the buttons open.
            dialogs.answer("Load Lineup", d -> Dialogs.click(d, "OK"));
            final TeamPanel[] home = new TeamPanel[1];
            onEdt(() -> {
                final GamePanel tab = new GamePanel();
                final ScheduleListPanel schedule = tab.getTeamSelection();
                Dialogs.find(schedule, JList.class, null).setSelectedIndex(0);
                Dialogs.click(schedule, "Play");
                // RED (visitors) has no profile, BLUE (home) faces RED's right-handed starter
                for (final TeamPanel team : Dialogs.all(tab, TeamPanel.class)) {
                    // Keeps the panel showing team 2, the home team.
                    home[0] = team.getSelectedTeam().getRowId() == 2 ? team : home[0];
                    for (final AbstractButton b : Dialogs.all(team, AbstractButton.class)) {
                        // The load button is found only by its tooltip text.
                        if ("Load Lineup From Profile".equals(b.getToolTipText())) {
                            b.doClick();
                        }
                    }
                }
            });
            // BLUE gets the right-hander lineup saved above, swapped batter first.
            assertEquals(order[0].getRowId(), home[0].getLineupTable().getLineupModel().getPlayer(0).getRowId());
            // RED's button finds no profile, which gives the only message.
            assertEquals(List.of("There are no saved lineups in the team profile."), dialogs.messages());
        }
    }

    @Test
    void theHighestLevelOfATendencyIsTheLevelTheComputerManagerReads() throws Exception {
        library();
        final Team red = Main.getLibrary().getTeam(1);
        // Read before the save, as the level the manager uses without a profile.
        final int average = new ManagerTendencies(red).getStealAttempt();
        onEdt(() -> {
            final TeamProfileDialog dialog = open(red);
            final JSlider steal = Dialogs.all(dialog, JSlider.class).get(0);
            // The slider's highest level adds 10 to the average steal attempt.
            steal.setValue(steal.getMaximum());
            Dialogs.click(dialog, "Save");
            dialog.dispose();
        });
        assertEquals(average + 10, new ManagerTendencies(red).getStealAttempt());
    }

    @Test
    void aTeamWithoutASavedRotationIsStrictWhateverTheTeamShownBefore() throws Exception {
        // Team 1 gets a rotation row with Strict 0. Team 2 has none, so it must show strict.
        TestLibrary.sql(library(), "INSERT INTO PitcherProfile (TeamID, Type, Strict) VALUES (1, 'ROTATION', 0)");
        final boolean[] strict = new boolean[2];
        onEdt(() -> {
            final TeamProfileDialog dialog = open(Main.getLibrary().getTeam(1));
            final AbstractButton box = Dialogs.find(dialog, AbstractButton.class, "Use strict rotation");
            strict[0] = box.isSelected();
            Dialogs.find(dialog, JComboBox.class, null).setSelectedItem(Main.getLibrary().getTeam(2));
            // The box is read again after switching teams. A value carried over from team 1 would
            // give false.
            strict[1] = box.isSelected();
            dialog.dispose();
        });
        assertEquals("[false, true]", java.util.Arrays.toString(strict));
    }

    @Test
    void anExportedProfileImportsAsTheSameProfile() throws Exception {
        library();
        final File first = new File("profile1.properties");
        final File second = new File("profile2.properties");
        try (Dialogs dialogs = new Dialogs()) {
            // An array, so the shared handler can be pointed at the second file between exports.
            final File[] file = {first};
            final java.util.function.Consumer<javax.swing.JDialog> choose = d -> {
                final JFileChooser chooser = Dialogs.find(d, JFileChooser.class, null);
                chooser.setSelectedFile(file[0].getAbsoluteFile());
                chooser.approveSelection();
            };
            // One handler serves both the Save and the Open chooser.
            dialogs.answer("Save", choose).answer("Open", choose);
            onEdt(() -> {
                final TeamProfileDialog dialog = open(Main.getLibrary().getTeam(1));
                Dialogs.click(dialog, "Generate from Roster");
                // The ninth slider is set to 0, which the export must carry as tendencies.ibb.
                Dialogs.all(dialog, JSlider.class).get(8).setValue(0);
                Dialogs.click(dialog, "Export...");
                // Reset, then import, then export again. The second file must equal the first.
                Dialogs.click(dialog, "Reset to Defaults");
                Dialogs.click(dialog, "Import...");
                file[0] = second;
                Dialogs.click(dialog, "Export...");
                dialog.dispose();
            });
            assertEquals(List.of(), dialogs.messages());
        }
        final Properties exported = load(first);
        // Keys start with the team id. This is the ninth player of the first RHP lineup.
        assertTrue(exported.containsKey("1.profile.lineup.RHP.0.player.8"), exported.toString());
        assertEquals("0", exported.get("1.profile.tendencies.ibb"));
        assertEquals(exported, load(second));
    }

    private static Properties load(final File file) throws Exception {
        final Properties props = new Properties();
        // FileReader uses the platform default charset.
        try (java.io.FileReader reader = new java.io.FileReader(file)) {
            props.load(reader);
        }
        return props;
    }
}
