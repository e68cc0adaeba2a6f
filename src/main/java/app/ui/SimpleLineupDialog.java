package app.ui;

import app.Main;
import baseball.models.LineupModel;
import baseball.models.Team;
import baseball.models.GameState;
import bb.gameplay.Validatable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * Use this modal dialog box to edit a lineup
 */
public final class SimpleLineupDialog extends JDialog
        implements Validatable, ActionListener {

    /**
     * GUI containers
     */
    private JButton okButton = new JButton("OK"); //$NON-NLS-1$
    private JLabel statusLabel = new JLabel();

    /**
     * Lineup edit panel
     */
    private TeamPanel lineupPanel = null;

    /**
     * Lineup being edited
     */
    private LineupModel roster;

    public SimpleLineupDialog(String title, Team team, LineupModel model) {
        super(Main.instance, title);
        setModal(true);
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        GameState fake = new GameState();
        fake.setSideFlag(team, true);
        roster = model;

        // Create the player selection panel
        lineupPanel = new TeamPanel("Update Lineup", this, //$NON-NLS-1$
                roster, true, fake, true);
        lineupPanel.enableStarterBox();
        lineupPanel.disableLoadStarterButton();

        // Create standard input dialog controls
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());
        Box p;
        p = Box.createHorizontalBox();
        p.add(statusLabel);
        p.add(Box.createGlue());
        p.add(okButton);
        add(p, BorderLayout.SOUTH);
        okButton.setToolTipText("OK"); //$NON-NLS-1$
        okButton.setMnemonic(KeyEvent.VK_O);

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

        // Pack the dialog
        pack();
        setLocationRelativeTo(getRootPane());
        checkValid();
    }

    @Override
    public final void actionPerformed(ActionEvent evt) {

        if (evt.getSource() == okButton) {

            roster.copyFrom(lineupPanel.getWorkingLineup());
            setVisible(false);
            dispose();
        }
    }

    @Override
    public final boolean checkValid() {
        boolean enabled = false;
        return enabled;
    }
}
