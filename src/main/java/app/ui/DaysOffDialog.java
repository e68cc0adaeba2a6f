package app.ui;

import app.Main;
import app.ui.field.ValidationException;
import app.ui.field.ValidatedTextField;
import baseball.models.LeagueLibrary;
import baseball.models.Team;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Modal dialog that asks for one team (or all teams) and a number of days off. Callers read the
 * result only after the dialog closes and isConfirmed() returns true.
 */
public final class DaysOffDialog extends JDialog implements ActionListener  {
    private boolean                 confirmed = false;
    private JButton                 okButton = new JButton("OK");
    private JButton                 cancelButton = new JButton("Cancel");
    private ValidatedTextField      daysOffGrid = new ValidatedTextField(5, "days", false);
    private JComboBox               teamCombo = null;
    private DefaultComboBoxModel    teamModel = new DefaultComboBoxModel();

    public DaysOffDialog(String title, LeagueLibrary library) {
        super(Main.instance, title);

        this.setModal(true);
        // The minimum is checked by validateValue when OK is pressed, so a confirmed value has
        // passed it.
        this.daysOffGrid.setMinimum(1);
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        this.setLayout(new BorderLayout());

        // Add buttons
        Box buttonRow = Box.createHorizontalBox();

        buttonRow.add(Box.createGlue());
        buttonRow.add(this.okButton);
        buttonRow.add(Box.createHorizontalStrut(10));
        buttonRow.add(this.cancelButton);
        this.add(buttonRow, BorderLayout.SOUTH);

        this.okButton.setToolTipText("OK");
        this.okButton.setMnemonic(KeyEvent.VK_O);
        this.cancelButton.setToolTipText("Cancel");
        this.cancelButton.setMnemonic(KeyEvent.VK_C);

        // Add the teams
        this.teamCombo = new JComboBox(this.teamModel);
        this.teamCombo.setMaximumSize(new Dimension(400, 30));
        this.teamCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        this.teamCombo.setRenderer(new StatsListCellRenderer());

        // Sort them
        Object[] values = library.getTeams().toArray();
        // Arrays.sort uses the teams' natural order, so Team must be Comparable or this throws
        // ClassCastException.
        Arrays.sort(values);
        this.teamModel.removeAllElements();
        // "All Teams" always sits at index 0, ahead of the sorted teams; getSelectedTeam maps it
        // to null.
        this.teamModel.addElement("All Teams");
        for (Object value : values) {
            this.teamModel.addElement(value);
        }
        if (values.length > 0) {
            this.teamCombo.setSelectedIndex(0);
        }

        // Add the inner elements to the dialog screen
        Box teamRow = Box.createHorizontalBox();
        teamRow.add(new JLabel("Team: "));
        teamRow.add(Box.createHorizontalStrut(10));
        teamRow.add(this.teamCombo);
        teamRow.add(Box.createHorizontalGlue());

        Box daysOffRow = Box.createHorizontalBox();
        daysOffRow.add(new JLabel("Days Off:"));
        daysOffRow.add(Box.createHorizontalStrut(10));
        daysOffRow.add(new JScrollPane(this.daysOffGrid));
        daysOffRow.add(Box.createHorizontalGlue());

        Box content = Box.createVerticalBox();
        content.add(teamRow);
        content.add(Box.createVerticalStrut(10));
        content.add(daysOffRow);
        content.add(Box.createVerticalStrut(10));

        JPanel internalPanel = new JPanel();
        internalPanel.add(content);
        this.add(internalPanel, BorderLayout.CENTER);

        // Bind the buttons to actions
        this.okButton.addActionListener(this);
        this.cancelButton.addActionListener(this);
        this.teamCombo.addActionListener(this);

        // Display
        this.pack();
        this.setLocationRelativeTo(this.getRootPane());
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        if (event.getSource() == this.okButton) {
            try {
                // An invalid value keeps the dialog open with confirmed still false, so the user
                // can correct it or cancel.
                this.daysOffGrid.validateValue();
                this.confirmed = true;
                this.dispose();
            } catch (ValidationException ve) {
                GameUtils.showErrorMessage(ve.getMessage());
            }
        } else if (event.getSource() == this.cancelButton) {
            this.confirmed = false;
            this.dispose();
        }
    }

    public final boolean isConfirmed() { return this.confirmed; }
    /**
     * Parses the raw text. Call only after a confirmed close, since non-numeric text throws
     * NumberFormatException.
     */
    public final int getDaysOff() { return Integer.parseInt(this.daysOffGrid.getText()); }
    public final Team getSelectedTeam() {
        // The only String in the model is the "All Teams" entry, so null means all teams.
        if (this.teamModel.getSelectedItem() instanceof String) return null;
        return (Team) this.teamModel.getSelectedItem();
    }
}
