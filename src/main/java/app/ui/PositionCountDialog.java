package app.ui;

import app.Main;
import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Use this modal dialog box to choose the number of players per position and
 * the league average file.
 */
public final class PositionCountDialog extends JDialog
        implements ActionListener, KeyListener {

    /**
     * The user pressed OK button?
     */
    private boolean confirmed = false;
    /**
     * GUI controls
     */
    private JButton okButton = new JButton("OK"); //$NON-NLS-1$
    private JButton cancelButton = new JButton("Cancel"); //$NON-NLS-1$
    private JButton clearButton = new JButton("Clear"); //$NON-NLS-1$

    /**
     * Count text fields
     */
    private JTextField startersField;
    private JTextField relieversField;
    private JTextField catchersField;
    private JTextField firstBasemenField;
    private JTextField secondBasemenField;
    private JTextField thirdBasemenField;
    private JTextField shortstopsField;
    private JTextField leftFieldersField;
    private JTextField centerFieldersField;
    private JTextField rightFieldersField;

    /**
     * League average file
     */
    private JTextField leagueAverageField;

    /**
     * Total text
     */
    private JLabel totalLabel;

    /**
     * Constructor
     * 
     * @param title of dialog
     */
    public PositionCountDialog(String title) {

        super(Main.instance, title);
        setModal(true);

        // Create GUI
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new BorderLayout());
        Box bottom = Box.createHorizontalBox();
        totalLabel = new JLabel();

        // OK & Cancel
        bottom.add(new JLabel("Total Count: ")); //$NON-NLS-1$
        bottom.add(Box.createHorizontalStrut(5));
        bottom.add(totalLabel);
        bottom.add(Box.createHorizontalStrut(20));
        bottom.add(Box.createHorizontalGlue());
        bottom.add(clearButton);
        bottom.add(Box.createHorizontalStrut(10));
        bottom.add(okButton);
        bottom.add(Box.createHorizontalStrut(10));
        bottom.add(cancelButton);
        add(bottom, BorderLayout.SOUTH);
        okButton.setToolTipText("OK"); //$NON-NLS-1$
        okButton.addActionListener(this);
        okButton.setMnemonic(KeyEvent.VK_O);
        cancelButton.setToolTipText("Cancel"); //$NON-NLS-1$
        cancelButton.addActionListener(this);
        cancelButton.setMnemonic(KeyEvent.VK_C);
        clearButton.setToolTipText("Clear"); //$NON-NLS-1$
        clearButton.addActionListener(this);
        clearButton.setMnemonic(KeyEvent.VK_R);

        // Create data controls
        Box main = Box.createVerticalBox();

        leagueAverageField = new JTextField(3); // 3 characters
        main.add(createFieldRow("League Average File", leagueAverageField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        startersField = new JTextField(3); // 3 characters
        startersField.addKeyListener(this);
        main.add(createFieldRow("# Starters: ", startersField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        relieversField = new JTextField(3); // 3 characters
        relieversField.addKeyListener(this);
        main.add(createFieldRow("# Relievers: ", relieversField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        catchersField = new JTextField(3); // 3 characters
        catchersField.addKeyListener(this);
        main.add(createFieldRow("# Catchers: ", catchersField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        firstBasemenField = new JTextField(3); // 3 characters
        firstBasemenField.addKeyListener(this);
        main.add(createFieldRow("# First Baseman: ", firstBasemenField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        secondBasemenField = new JTextField(3); // 3 characters
        secondBasemenField.addKeyListener(this);
        main.add(createFieldRow("# Second Baseman: ", secondBasemenField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        thirdBasemenField = new JTextField(3); // 3 characters
        thirdBasemenField.addKeyListener(this);
        main.add(createFieldRow("# Third Baseman: ", thirdBasemenField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        shortstopsField = new JTextField(3); // 3 characters
        shortstopsField.addKeyListener(this);
        main.add(createFieldRow("# Short Stops: ", shortstopsField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        leftFieldersField = new JTextField(3); // 3 characters
        leftFieldersField.addKeyListener(this);
        main.add(createFieldRow("# Left Fielders: ", leftFieldersField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        centerFieldersField = new JTextField(3); // 3 characters
        centerFieldersField.addKeyListener(this);
        main.add(createFieldRow("# Center Fielders: ", centerFieldersField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));

        rightFieldersField = new JTextField(3); // 3 characters
        rightFieldersField.addKeyListener(this);
        main.add(createFieldRow("# Right Fielders: ", rightFieldersField)); //$NON-NLS-1$
        main.add(Box.createVerticalStrut(10));
        add(main, BorderLayout.CENTER);

        // Set initial values
        try {
            if ("0".equals(Main.getLibrary().getDefaultTeamCode())) { //$NON-NLS-1$
                this.leagueAverageField.setText("2012"); //$NON-NLS-1$
            } else {
                this.leagueAverageField.setText(Main.getLibrary().getDefaultTeamCode());
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error getting library maximum year"); //$NON-NLS-1$
        }
        this.startersField.setText("210"); //$NON-NLS-1$
        this.relieversField.setText("400"); //$NON-NLS-1$
        this.catchersField.setText("100"); //$NON-NLS-1$
        this.firstBasemenField.setText("70"); //$NON-NLS-1$
        this.secondBasemenField.setText("70"); //$NON-NLS-1$
        this.thirdBasemenField.setText("70"); //$NON-NLS-1$
        this.shortstopsField.setText("70"); //$NON-NLS-1$
        this.leftFieldersField.setText("70"); //$NON-NLS-1$
        this.centerFieldersField.setText("70"); //$NON-NLS-1$
        this.rightFieldersField.setText("70"); //$NON-NLS-1$

        updateTotal();

        // Pack the dialog
        pack();
        setLocationRelativeTo(getRootPane());
    }

    /**
     * Get the number of starters
     */
    public final int getStarters() {
        return parseCount(startersField);
    }

    /**
     * Get the number of relievers
     */
    public final int getRelievers() {
        return parseCount(relieversField);
    }

    /**
     * Get the number of catchers
     */
    public final int getCatchers() {
        return parseCount(catchersField);
    }

    /**
     * Get the number of first basemen
     */
    public final int getFirstBasemen() {
        return parseCount(firstBasemenField);
    }

    /**
     * Get the number of second basemen
     */
    public final int getSecondBasemen() {
        return parseCount(secondBasemenField);
    }

    /**
     * Get the number of third basemen
     */
    public final int getThirdBasemen() {
        return parseCount(thirdBasemenField);
    }

    /**
     * Get the number of short stops
     */
    public final int getShortstops() {
        return parseCount(shortstopsField);
    }

    /**
     * Get the number of left fielders
     */
    public final int getLeftFielders() {
        return parseCount(leftFieldersField);
    }

    /**
     * Get the number of center fielders
     */
    public final int getCenterFielders() {
        return parseCount(centerFieldersField);
    }

    /**
     * Get the number of right fielders
     */
    public final int getRightFielders() {
        return parseCount(rightFieldersField);
    }

    /**
     * getLeagueAverageFile
     * 
     * @return league average file
     */
    public final String getLeagueAverageFile() {
        return this.leagueAverageField.getText();
    }

    @Override
    public final void actionPerformed(ActionEvent event) {

        // OK button
        if (event.getSource() == okButton) {
            if (validateInput()) {
                confirmed = true;
                dispose();
            }

            // Cancel button
        } else if (event.getSource() == cancelButton) {
            confirmed = false;
            dispose();

            // Clear button
        } else if (event.getSource() == clearButton) {
            this.startersField.setText("0"); //$NON-NLS-1$
            this.relieversField.setText("0"); //$NON-NLS-1$
            this.catchersField.setText("0"); //$NON-NLS-1$
            this.firstBasemenField.setText("0"); //$NON-NLS-1$
            this.secondBasemenField.setText("0"); //$NON-NLS-1$
            this.thirdBasemenField.setText("0"); //$NON-NLS-1$
            this.shortstopsField.setText("0"); //$NON-NLS-1$
            this.leftFieldersField.setText("0"); //$NON-NLS-1$
            this.centerFieldersField.setText("0"); //$NON-NLS-1$
            this.rightFieldersField.setText("0"); //$NON-NLS-1$
            updateTotal();
        }
    }

    /**
     * Validate the input
     */
    private boolean validateInput() {

        boolean valid = true;
        try {
            if (leagueAverageField.getText().isEmpty()) {
                valid = false;
                GameUtils.showErrorMessage("Please enter a league average file."); //$NON-NLS-1$
            } else {
                Integer.parseInt(startersField.getText());
                Integer.parseInt(relieversField.getText());
                Integer.parseInt(catchersField.getText());
                Integer.parseInt(firstBasemenField.getText());
                Integer.parseInt(secondBasemenField.getText());
                Integer.parseInt(thirdBasemenField.getText());
                Integer.parseInt(shortstopsField.getText());
                Integer.parseInt(leftFieldersField.getText());
                Integer.parseInt(centerFieldersField.getText());
                Integer.parseInt(rightFieldersField.getText());
            }
        } catch (NumberFormatException e) {
            valid = false;
            GameUtils.showErrorMessage("Please enter a positive integer for all position counts."); //$NON-NLS-1$
        }
        return valid;
    }

    /**
     * Did the user confirm the dialog?
     * 
     * @return confirm status
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * Create a label-field row
     * 
     * @param inString label text
     * @param inField data
     * @return component
     */
    private static Box createFieldRow(String inString, Component inField) {
        Box result = Box.createHorizontalBox();
        result.add(new JLabel(inString));
        result.add(Box.createHorizontalStrut(5));
        result.add(inField);
        return result;
    }

    /**
     * Parse a field safely and return its value
     * 
     * @param field to parse
     * @return integer value of text string
     */
    private static int parseCount(JTextField field) {
        int result = 0;
        try {
            result = Integer.parseInt(field.getText());
        } catch (Exception e) {
            // Nothing to do
        }
        return result;
    }

    /**
     * Parse all fields and sum the count to get total
     */
    private void updateTotal() {
        int total = 0;
        total += parseCount(startersField);
        total += parseCount(relieversField);
        total += parseCount(catchersField);
        total += parseCount(firstBasemenField);
        total += parseCount(secondBasemenField);
        total += parseCount(thirdBasemenField);
        total += parseCount(shortstopsField);
        total += parseCount(leftFieldersField);
        total += parseCount(centerFieldersField);
        total += parseCount(rightFieldersField);
        totalLabel.setText(total + ""); //$NON-NLS-1$
    }

    @Override
    public final void keyPressed(KeyEvent arg0) {
        // Do nothing
    }

    @Override
    public final void keyReleased(KeyEvent arg0) {
        updateTotal();
    }

    @Override
    public final void keyTyped(KeyEvent arg0) {
        // Do nothing
    }
}
