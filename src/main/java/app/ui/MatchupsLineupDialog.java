package app.ui;

import app.Main;
import app.util.PlayerFilter;
import baseball.models.GameState;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import bb.gameplay.Validatable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Use this modal dialog box to edit lineups
 */
public final class MatchupsLineupDialog extends JDialog
        implements Validatable, ActionListener {

    /**
     * GUI containers
     */
    private JButton okButton = new JButton("OK"); //$NON-NLS-1$
    private JButton matchupsButton = new JButton("Matchups..."); //$NON-NLS-1$
    private JLabel statusLabel = new JLabel();

    /**
     * Lineup edit panel
     */
    private TeamPanel lineupPanel = null;

    /**
     * Lineup information
     */
    private ImportCallback team = null;
    private GameState lineup = null;

    public MatchupsLineupDialog(String title, ImportCallback team,
            GameState lineup) {
        super(Main.instance, title);
        setModal(true);
        this.lineup = lineup;
        this.team = team;
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        // Create the player selection panel
        LineupModel fieldingSide = this.lineup.getFieldingSide();
        fieldingSide.setLocked(false);
        lineupPanel = new TeamPanel("Update Lineup", this, //$NON-NLS-1$
                fieldingSide, true, lineup, false);

        // Create standard input dialog controls
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());
        Box p;
        p = Box.createHorizontalBox();
        p.add(statusLabel);
        p.add(Box.createGlue());
        p.add(matchupsButton);
        p.add(okButton);
        okButton.setEnabled(false);
        add(p, BorderLayout.SOUTH);
        okButton.setToolTipText("OK"); //$NON-NLS-1$
        okButton.setMnemonic(KeyEvent.VK_O);
        matchupsButton.setToolTipText("Matchups"); //$NON-NLS-1$
        matchupsButton.setMnemonic(KeyEvent.VK_M);

        // Create the controls
        Box b = Box.createVerticalBox();
        Box bb;

        bb = Box.createHorizontalBox();
        bb.add(lineupPanel);
        bb.add(Box.createHorizontalStrut(10));
        b.add(bb);
        b.add(Box.createVerticalStrut(10));
        add(b, BorderLayout.CENTER);

        // Add listener to OK button
        okButton.addActionListener(this);
        matchupsButton.addActionListener(this);

        // Pack the dialog
        pack();
        setLocationRelativeTo(getRootPane());

        // Validation
        checkValid();
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        if (evt.getSource() == okButton) {

            lineupPanel.commitLineup(team, lineup);
            LineupModel fieldingSide = lineup.getFieldingSide();
            fieldingSide.setLocked(true);
            setVisible(false);
            dispose();

            // Re-enable stat caching for the lineup
            for (int i = 0; i < 9; ++i) {
                Player p = (Player)fieldingSide.getValueAt(i, 1);
                p.getStatCache().setEnabled(true);
            }
            fieldingSide.getPitcher().getStatCache().setEnabled(true);

            // Re-enable stat caching for team players that have cached stats
            @SuppressWarnings("unchecked")
            List<Player> players = new ArrayList<Player>();
            PlayerFilter filter = new PlayerFilter();
            filter.setTeam(fieldingSide.getTeam());
            filter.setEligibleOnly();
            filter.filterInto(Main.getLibrary().getPlayers(), players);
            for (Player sp: players) {
                if (sp.getStatCache().hasBatted()
                        || sp.getStatCache().hasPitched())
                    sp.getStatCache().setEnabled(true);
            }

            // Set flag
            if (fieldingSide.getPlayerAt(Position.DH) == null)
                lineup.setSideFlag(fieldingSide.getTeam(), false);
            else
                lineup.setSideFlag(fieldingSide.getTeam(), true);

            lineup.notifyListeners();

        } else if (evt.getSource() == matchupsButton) {

            // Create dialog
            MatchupsDialog matchupsDialog = new MatchupsDialog(
                    lineup.getAwaySide().getTeam(),
                    lineup.getHomeSide().getTeam(), lineup);
            matchupsDialog.setVisible(true);
            boolean home = (lineup.getFieldingSide() == lineup.getHomeSide());

            // Set starter?
            if (matchupsDialog.isConfirmed()) {

                Player p = null;
                if (home)
                    p = matchupsDialog.getHomeStarter();
                else
                    p = matchupsDialog.getAwayStarter();

                if (p != null)
                    lineupPanel.selectStarter(p);
            }
        }
    }

    @Override
    public final boolean checkValid() {
        boolean enabled = false;
        if (lineupPanel != null) {

            LineupModel lineup = lineupPanel.getWorkingLineup();
            StringBuffer msg = new StringBuffer();
            enabled = lineup.validateLineup(msg, lineup.getPitcher());
            statusLabel.setText("");
            if (!enabled)
                statusLabel.setText(msg.toString());
        }

        okButton.setEnabled(enabled);
        return okButton.isEnabled();
    }
}
