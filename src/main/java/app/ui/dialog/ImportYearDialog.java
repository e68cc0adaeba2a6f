package app.ui.dialog;

import app.Main;
import app.util.GameUtils;
import app.ui.FileChooserPanel;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog for importing a year
 */
public final class ImportYearDialog
    extends JDialog
    implements ActionListener {

    /** Confirmed flag */
    private boolean confirmed = false;
    /** Ok button */
    private JButton okButton = new JButton("OK");
    /** Cancel button */
    private JButton cancelButton = new JButton("Cancel");
    /** The year field */
    private JTextField yearField = new JTextField(4);
    /** File chooser panel */
    private FileChooserPanel fileChooser = new FileChooserPanel("./");

    /**
     * Constructor
     * @param owner Window
     * @param title Dialog title
     */
    public  ImportYearDialog(Window owner, String title) {

        super(owner, title);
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

        // year panel
        Box yearPanel = Box.createHorizontalBox();
        yearPanel.add(new JLabel("Year:"));
        yearPanel.add(Box.createHorizontalStrut(10));
        yearPanel.add(yearField);
        yearField.setToolTipText("Only transactions that took place during this year will be imported");

        // default to the first year the library provides
        Iterator<String> iter = Main.getLibrary().getYears().iterator();
        // Which year comes first depends on the iteration order of getYears. With no years the
        // field stays blank and OK is refused until one is typed.
        if (iter.hasNext()) {
            String     year = iter.next();
            yearField.setText(year);
        }

        // pack the options components
        Box options = Box.createVerticalBox();
        options.add(box);
        options.add(Box.createVerticalStrut(10));
        options.add(yearPanel);
        options.add(Box.createVerticalStrut(10));

        // add the options panel to the center of the layout
        add(options, BorderLayout.CENTER);
        pack();
        // Unlike ImportOptionsDialog, the constructor does not show the dialog. The caller must
        // call setVisible(true), which blocks because the dialog is modal.
        setLocationRelativeTo(getRootPane());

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
            // Invalid input keeps the dialog open for correction; validateInput has already shown
            // the error.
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
     * The year getter
     * @return Year string
     */
    public final String getYear() {
        return yearField.getText();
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
        try {
            // The parsed value is discarded; this only checks that the text is an integer, while
            // getYear returns the raw text. Text with spaces, such as " 2020", fails.
            Integer.parseInt(yearField.getText());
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

        return valid;

    }

}
