package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * One shared popup, created on first use and owned by the main frame.
 */
@SuppressWarnings("serial")
public final class PlayerPopupDialog extends JDialog {
    private static PlayerPopupDialog instance;

    private JLabel textLabel = new JLabel();

    /**
     * The owner is whatever Main.instance holds on the first call and is never changed afterwards.
     */
    public static PlayerPopupDialog getInstance() {
        if (instance == null) {
            instance = new PlayerPopupDialog(Main.instance);
        }

        return instance;
    }

    private PlayerPopupDialog(JFrame baseFrame) {
        super(baseFrame);

        setTitle("Player Popup");
        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(400, 200));
        setResizable(false);

        JPanel internalPanel = new JPanel(new BorderLayout());
        // The panel and the label use the same background colour so the label blends into the
        // border area.
        internalPanel.setBackground(new Color(15855548));
        internalPanel.setBorder(BorderFactory.createEmptyBorder(7, 7, 7, 7));
		internalPanel.add(new JScrollPane(textLabel), BorderLayout.CENTER);

        textLabel.setOpaque(true);
		textLabel.setBackground(new Color(15855548));
        add(internalPanel, BorderLayout.CENTER);

        pack();
        setLocationRelativeTo(getRootPane());
    }

    /**
     * Updates and repacks without showing the dialog; popups are on unless the option is set to
     * something other than "true" in any case.
     */
    public final void setPlayerText(Player player, GameState game) {
        boolean enablePopUps = LibraryOptions.getStringOrDefault("generalplay.other.enablePopUps", "true").equalsIgnoreCase("true");
        if (!enablePopUps) {
            return;
        }

        if (player != null) {
            String text = GameUtils.formatTodayLine(player, game);
            textLabel.setText(text);
            pack();
        }
    }
    
    public final void setStatsText(Player player, GameState game) {
    	boolean enablePopUps = LibraryOptions.getStringOrDefault(
			"generalplay.other.enablePopUps", "true").equalsIgnoreCase("true");
        if (!enablePopUps) {
            return;
        }

        if (player != null) {
            String text = GameUtils.formatLine(player, game);
            textLabel.setText(text);
            pack();
        }
    }

    public final void showPlayerText(Player player, GameState game) {
        boolean enablePopUps = LibraryOptions.getStringOrDefault(
			"generalplay.other.enablePopUps", "true").equalsIgnoreCase("true");
        if (!enablePopUps) {
            return;
        }

        // The dialog is shown before its text is set; with a null player it shows the previous
        // text.
        if (!isVisible()) {
            setVisible(true);
        }
				
        setPlayerText(player, game);
    }
    
    public final void showStatsText(Player player, GameState game) {
    	boolean enablePopUps = LibraryOptions.getStringOrDefault(
			"generalplay.other.enablePopUps", "true").equalsIgnoreCase("true");
        if (!enablePopUps) {
            return;
        }

        if (!isVisible()) {
            setVisible(true);
        }
				
        setStatsText(player, game);
    }
}
