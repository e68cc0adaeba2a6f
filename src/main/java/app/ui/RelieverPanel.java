package app.ui;

import app.util.GameUtils;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * Shows a team: its logo when the team has one, else its name.
 */
@SuppressWarnings("serial")
public final class RelieverPanel extends JPanel {
    private static final int LOGO_HEIGHT = 60;

    private JLabel label = new JLabel("", SwingConstants.CENTER);

    public RelieverPanel() {
        super(new BorderLayout());
        setOpaque(false);
        GameUtils.setFontStyle(label, Font.BOLD);
        add(label, BorderLayout.CENTER);
    }

    /**
     * Shows the given team, or nothing when it is null.
     */
    public final void setTeam(Team team) {
        // The label is cleared first so a team without a logo does not keep the previous team's
        // icon, and null leaves the label blank.
        label.setIcon(null);
        label.setText("");
        if (team == null) {
            return;
        }
        String logo = team.getLogoPath();
        // A logo is used only if the path names an existing regular file. Otherwise the team name
        // is shown as text.
        if (logo != null && logo.trim().length() > 0 && new File(logo).isFile()) {
            Image image = new ImageIcon(logo).getImage();
            // A width of -1 keeps the aspect ratio while the image is scaled to 60 pixels high.
            label.setIcon(new ImageIcon(image.getScaledInstance(-1, LOGO_HEIGHT, Image.SCALE_SMOOTH)));
            label.setToolTipText(team.toString());
        } else {
            label.setText(team.toString());
        }
        // The label's size changes with an icon or text, so the layout is redone.
        revalidate();
        repaint();
    }
}
