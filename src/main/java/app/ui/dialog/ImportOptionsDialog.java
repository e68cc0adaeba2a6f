package app.ui.dialog;

import app.Main;
import app.util.GameUtils;
import app.ui.FileChooserPanel;
import baseball.models.ScheduledGame;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;

/**
 * Dialog for the import options
 */
public final class ImportOptionsDialog
    extends JDialog
    implements ActionListener {

    /** Confirmed flag */
    private boolean confirmed = false;
    /** Ok button */
    private JButton okButton = new JButton("OK");
    /** Cancel button */
    private JButton cancelButton = new JButton("Cancel");
    /** File format combo */
    private JComboBox formatCombo = new JComboBox(new String[]{"Simple Format", "Baseball Goodies (ATMGR)", "Retrosheet"});
    /** The year field */
    private JTextField  yearField = new JTextField(4);
    /** Start date spinner */
    private JSpinner    startSpinner;
    /** Date spinner model */
    private SpinnerDateModel   startModel;
    /** End date spinner */
    private JSpinner    endSpinner;
    /** Date spinner model */
    private SpinnerDateModel   endModel;
    /** File chooser panel */
    private FileChooserPanel fileChooser = new FileChooserPanel("./");

    /**
     * Constructor
     * @param dialogTitle The dialog title
     */
    public  ImportOptionsDialog(String dialogTitle) {

        super(Main.instance, dialogTitle);
        setModal(true);          // modal
        getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // set up layout
        setLayout(new BorderLayout());

        // set up ok and cancel buttons
        Box     box = Box.createHorizontalBox();
        box.add(Box.createGlue());
        box.add(okButton);
        box.add(Box.createHorizontalStrut(10));
        box.add(cancelButton);
        add(box, BorderLayout.SOUTH);
        okButton.setToolTipText("OK");
        okButton.setMnemonic('O');
        okButton.addActionListener(this);
        cancelButton.setToolTipText("Cancel");
        cancelButton.setMnemonic('C');
        cancelButton.addActionListener(this);

        // file panel
        box = Box.createHorizontalBox();
        box.add(new JLabel("Input File:"));
        box.add(Box.createHorizontalStrut(10));
        box.add(fileChooser);
        fileChooser.setToolTipText("The import file");

        // format panel
        Box  formatPanel = Box.createHorizontalBox();
        formatPanel.add(new JLabel("Input Format:"));
        formatPanel.add(Box.createHorizontalStrut(10));
        formatPanel.add(formatCombo);
        formatCombo.setToolTipText("The file format of the input file");

        // year panel
        Box yearPanel = Box.createHorizontalBox();
        yearPanel.add(new JLabel("Year:"));
        yearPanel.add(Box.createHorizontalStrut(10));
        yearPanel.add(yearField);
        yearField.setToolTipText("Only transactions that took place during this year will be imported");

        // start date panel
        Date startDate = Calendar.getInstance(Locale.US).getTime();
        Date endDate = Calendar.getInstance(Locale.US).getTime();

        // get all games in the schedule
        List<ScheduledGame> sortedGames = new ArrayList<ScheduledGame>(Main.getLibrary().getScheduledGames());
        Collections.sort(sortedGames);
        if (sortedGames.size() > 0) {

            Calendar  cal = Calendar.getInstance();
            // Calendar.set changes only year, month and day. The time of day stays at the moment
            // the dialog opened, so both default dates carry that clock time.
            cal.set(sortedGames.get(0).getYear(), sortedGames.get(0).getMonth(), sortedGames.get(0).getDay());
            startDate = cal.getTime();
            int lastElement = sortedGames.size() - 1;
            cal.set(sortedGames.get(lastElement).getYear(), sortedGames.get(lastElement).getMonth(), sortedGames.get(lastElement).getDay());
            endDate = cal.getTime();

            // The year defaults to the year of the last game in sorted order. With an empty
            // schedule the field stays blank and both dates default to today, so OK is refused
            // until a year is typed.
            yearField.setText(sortedGames.get(lastElement).getYear() + "");
        }

        // No minimum or maximum; Calendar.YEAR is the field the spinner steps when no field of the
        // text is chosen.
        startModel = new SpinnerDateModel(startDate, null, null, Calendar.YEAR);
        endModel = new SpinnerDateModel(endDate, null, null, Calendar.YEAR);

        startSpinner = new JSpinner(startModel);
        // The editor shows only month, day and year, but the model keeps the full time of day.
        startSpinner.setEditor(new JSpinner.DateEditor(startSpinner, "MM/dd/yyyy"));
        endSpinner = new JSpinner(endModel);
        endSpinner.setEditor(new JSpinner.DateEditor(endSpinner, "MM/dd/yyyy"));

        Box startDatePanel = Box.createHorizontalBox();
        startDatePanel.add(new JLabel("Start Date:"));
        startDatePanel.add(Box.createHorizontalStrut(10));
        startDatePanel.add(startSpinner);
        startSpinner.setToolTipText("Only transactions that took place on or after this date will be imported");

        Box endDatePanel = Box.createHorizontalBox();
        endDatePanel.add(new JLabel("End Date:"));
        endDatePanel.add(Box.createHorizontalStrut(10));
        endDatePanel.add(endSpinner);
        endSpinner.setToolTipText("Only transactions that took place on or before this date will be imported");

        // pack the options components
        Box options = Box.createVerticalBox();
        options.add(box);
        options.add(Box.createVerticalStrut(10));
        options.add(formatPanel);
        options.add(Box.createVerticalStrut(10));
        options.add(yearPanel);
        options.add(Box.createVerticalStrut(10));
        options.add(startDatePanel);
        options.add(Box.createVerticalStrut(10));
        options.add(endDatePanel);
        options.add(Box.createVerticalStrut(10));

        // add the options panel to the center of the layout
        add(options, BorderLayout.CENTER);
        pack();
        setLocationRelativeTo(getRootPane());
        // Because the dialog is modal, this call blocks until OK or Cancel disposes it. The
        // constructor therefore returns only after the user is done, and the getters can be read
        // right away.
        setVisible(true);
    }

    /**
     * Action handler
     * @param   evt   The event
     */
    @Override
    public final void actionPerformed(ActionEvent evt) {

        // ok button?
        if (evt.getSource() == okButton) {

            // validate the input (if necessary)
            boolean valid = validateInput();
            // Invalid input leaves the dialog open so the user can correct it; validateInput has
            // already shown the error.
            if (valid) {
                confirmed = true;
                setVisible(false);
                dispose();
            }
        }

        // cancel button?
        else if (evt.getSource() == cancelButton) {

            confirmed = false;
            setVisible(false);
            dispose();

        }

    }

    /**
     * Confirm accessor
     * @return  True if ok, false if not
     */
    public final boolean isConfirmed() {
        return confirmed;
    }

    /**
     * The start date getter
     * @return Date
     */
    public final Date getStartDate() {
        return startModel.getDate();
    }

    /**
     * The end date getter
     * @return Date
     */
    public final Date getEndDate() {
        return endModel.getDate();
    }

    /**
     * The year getter
     * @return Year string
     */
    public final String getYear() {
        return yearField.getText();
    }

    /**
     * The format getter
     * @return String
     */
    public final String getFormat() {
        // Returns the display label itself, so renaming a combo entry changes the string callers
        // receive.
        return formatCombo.getSelectedItem().toString();
    }

    /**
     * The file getter
     * @return File
     */
    public final String getFile() {
        return fileChooser.getPath2();
    }

    /**
     * Validate the user input
     * @return  True if the input is valid, false if not
     */
    private boolean validateInput() {

        boolean valid = true;

        // make sure the year field is a valid year (integer)
        int year = 0;
        try {
            // Any integer text passes, including negatives; surrounding spaces make parsing fail.
            year = Integer.parseInt(yearField.getText());
        }
        catch (NumberFormatException nfe) {
            valid = false;
            GameUtils.showErrorMessage("Please enter a valid year.");
        }

        // make sure the user has chosen a file
        if (valid && fileChooser.getFileName().trim().length() == 0) {
            valid = false;
            GameUtils.showErrorMessage("Please select an import file.");
        }

        // make sure the dates are valid
        if (valid && startModel.getDate().after(endModel.getDate())) {
            valid = false;
            GameUtils.showErrorMessage("End date must be after the start date.");
        }

        // the start and end dates must be in the specified year
        Calendar    startCal = Calendar.getInstance(Locale.US);
        startCal.setTime(startModel.getDate());
        Calendar    endCal = Calendar.getInstance(Locale.US);
        endCal.setTime(endModel.getDate());
        // Each check runs only if the ones before it passed, so at most one error message appears.
        // Example: year 2023 with a start of 12/30/2022 fails here even though the range itself is
        // ordered.
        if (valid && (startCal.get(Calendar.YEAR) != year || endCal.get(Calendar.YEAR) != year)) {
            valid = false;
            GameUtils.showErrorMessage("Start and end dates must take place in the specified year.");
        }

        return valid;

    }

}
