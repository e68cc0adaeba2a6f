package app.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import baseball.models.Ballpark;
import baseball.models.LeagueLibrary;
import baseball.models.Team;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import testutil.Dialogs;
import testutil.TestLibrary;

/** Edits and deletes teams through the Add/Edit Teams dialog. */
@Timeout(120)
class TeamDialogTest {

    @Test
    void editedTeamKeepsColoursBallparkAndLogo() throws Exception {
        final LeagueLibrary library = TestLibrary.create("TeamEditTest");
        TestLibrary.sql(library, TestLibrary.team(1, "AAA", -1));
        final Ballpark park = library.addBallpark(new Ballpark("Test Park"));
        final File logo = new File("Logos/aaa.png");
        logo.getParentFile().mkdirs();
        // A real 4x4 PNG, so the chooser panel is given an existing file.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", logo);
        // home background, home foreground, away background, away foreground
        final List<Color> colours = Arrays.asList(Color.red, Color.green, Color.blue, Color.orange);
        try (Dialogs dialogs = new Dialogs()) {
            dialogs.answer("Edit Team", d -> {
                final List<ColorChooserButton> choosers = Dialogs.all(d, ColorChooserButton.class);
                for (int i = 0; i < 4; i++) {
                    choosers.get(i).setColor(colours.get(i));
                }
                Dialogs.find(d, JComboBox.class, null).setSelectedItem(park);
                Dialogs.find(d, FileChooserPanel.class, null).setPath(logo.getAbsolutePath());
                Dialogs.click(d, "OK");
            });
            SwingUtilities.invokeAndWait(() -> {
                final TeamDialog teams = new TeamDialog(false, false);
                // Index 0 is the only team, AAA.
                Dialogs.find(teams, JList.class, null).setSelectedIndex(0);
                Dialogs.click(teams, "Edit Team...");
            });
        }
        final Team team = new LeagueLibrary("TeamEditTest").getTeam(1);
        // Colours are saved as RGB ints, so the check compares getRGB values.
        assertEquals(Arrays.asList(Color.red.getRGB(), Color.green.getRGB(), Color.blue.getRGB(), Color.orange.getRGB()),
                Arrays.asList(team.getHomeBgColor(), team.getHomeFgColor(), team.getAwayBgColor(), team.getAwayFgColor()));
        assertEquals(park.getRowId(), team.getBallparkId());
        // The absolute path entered is saved relative to the working folder.
        assertEquals("./Logos/aaa.png", team.getLogoPath());
    }

    @Test
    void onlyTeamWithoutPlayersIsDeleted() throws Exception {
        final LeagueLibrary library = TestLibrary.create("TeamDeleteTest");
        TestLibrary.sql(library, TestLibrary.team(1, "AAA", -1), TestLibrary.team(2, "BBB", -1));
        // AAA has a player, so its delete must be refused and AAA kept.
        TestLibrary.sql(library, TestLibrary.player(1, 1, "Smith", 2));
        try (Dialogs dialogs = new Dialogs()) {
            SwingUtilities.invokeAndWait(() -> {
                final TeamDialog teams = new TeamDialog(false, false);
                final JList list = Dialogs.find(teams, JList.class, null);
                list.setSelectedIndex(0);
                Dialogs.click(teams, "Delete Team");
                // Index 1 still names BBB, because the failed delete leaves the list as it was.
                list.setSelectedIndex(1);
                Dialogs.click(teams, "Delete Team");
            });
            // One message: the refusal for AAA. BBB is removed without one.
            assertEquals(1, dialogs.messages().size());
        }
        final LeagueLibrary reopened = new LeagueLibrary("TeamDeleteTest");
        assertEquals(1, reopened.getTeams().size());
        assertEquals("AAA", reopened.getTeam(1).getTeamTag());
    }
}
