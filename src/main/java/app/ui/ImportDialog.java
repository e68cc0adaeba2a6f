package app.ui;

import app.Main;
import baseball.models.RecordHandler;
import app.util.GameUtils;
import app.util.LahmanDatabase;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 *
 * A dialog that generates import files from a Lahman database.
 */
public final class ImportDialog extends JDialog implements RecordHandler, ActionListener {
    /**
     * These fields are package-private because ImportWorker reads the controls, the database and
     * the labels directly.
     */
    JButton generateButton = new JButton("Generate"), closeButton = new JButton("Close");

    FileChooserPanel importButton = new FileChooserPanel("Import");

    JComboBox yearCombo = null;
    private DefaultComboBoxModel yearModel = new DefaultComboBoxModel();
    
     JComboBox teamCombo = null;
    private DefaultComboBoxModel teamModel = new DefaultComboBoxModel();

    LahmanDatabase database = new LahmanDatabase();

    private JProgressBar progressBar = null;
    
    JLabel statusLabel = new JLabel("Click generate to begin."), detailLabel = new JLabel("");
    /**
     * The worker sets this before each step, and handleRecord copies it into detailLabel on every
     * progress update.
     */
    String detailText = "";

    /**
     * The defaults are 3 steals per caught stealing and 12 at-bats per strikeout; both fields stay
     * disabled until the estimate box is ticked.
     */
    JTextField sbPerCsField = new JTextField("3"), abPerSoField = new JTextField("12");
    JCheckBox estimateCheckBox = new JCheckBox("Estimate CS and SO");

    /**
     *
     * Creates a new instance of ImportDialog.
     */
    public ImportDialog(String title) {
        super(Main.instance, title);

        this.setModal(true);
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        // The window's close box does nothing, so the Close button is the only exit, and it also
        // disconnects the database.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        
        sbPerCsField.setEnabled(false);
        abPerSoField.setEnabled(false);
        
        yearCombo = new JComboBox(yearModel);
        yearCombo.setRenderer(new StatsListCellRenderer());
        yearCombo.addActionListener(this);
        
        importButton.setChangeListener(this);
        
        teamCombo = new JComboBox(teamModel);
        teamCombo.setRenderer(new StatsListCellRenderer());

        this.setLayout(new BorderLayout());

        Box buttonRow = Box.createHorizontalBox(), mainPanel = null, panelRow = null;
        buttonRow.add(Box.createGlue());
        buttonRow.add(generateButton);
        buttonRow.add(Box.createHorizontalStrut(10));
        buttonRow.add(closeButton);
        this.add(buttonRow, BorderLayout.SOUTH);

        generateButton.setToolTipText("Generate");
        generateButton.setMnemonic(KeyEvent.VK_G);
        closeButton.setToolTipText("Close");
        closeButton.setMnemonic(KeyEvent.VK_C);
        
        // This stays disabled until a database file is chosen and its years load without error.
        generateButton.setEnabled(false);

        //setup the progress bar
        progressBar = new JProgressBar();
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
        progressBar.setStringPainted(true);

        //set up the center panel
        mainPanel = Box.createVerticalBox();

        //choose database file
        panelRow = Box.createHorizontalBox();
        panelRow.add(new JLabel("Lahman DB file: "));
        panelRow.add(Box.createHorizontalStrut(10));
        panelRow.add(importButton);
        
        //choose year panel
        Box yearChoosePanel = Box.createHorizontalBox();
        yearChoosePanel.add(new JLabel("Import year: "));
        yearChoosePanel.add(Box.createHorizontalStrut(10));
        yearChoosePanel.add(yearCombo);
        
        //choose team panel
        Box teamChoosePanel = Box.createHorizontalBox();
        teamChoosePanel.add(new JLabel("Import team: "));
        teamChoosePanel.add(Box.createHorizontalStrut(10));
        teamChoosePanel.add(teamCombo);
        
        //bordered panel holding the SB per CS and AB per SO options
        Box optionsPanel = Box.createVerticalBox();
        optionsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.black), BorderFactory.createEmptyBorder(5,5,5,5)));
        Box subPanelRow = Box.createHorizontalBox();
        Box subPanelRow2 = Box.createHorizontalBox();
        
        //SO and CS panel
        subPanelRow2.add(estimateCheckBox);
        subPanelRow2.add(Box.createHorizontalGlue());
        
        //SB per CS and AB per SO row
        subPanelRow.add(new JLabel("SB per CS: "));
        subPanelRow.add(Box.createHorizontalStrut(10));
        subPanelRow.add(sbPerCsField);
        subPanelRow.add(Box.createHorizontalStrut(10));
        subPanelRow.add(new JLabel("AB per SO: "));
        subPanelRow.add(Box.createHorizontalStrut(10));
        subPanelRow.add(abPerSoField);
        
        optionsPanel.add(subPanelRow2);
        optionsPanel.add(Box.createVerticalStrut(10));
        optionsPanel.add(subPanelRow);

        mainPanel.add(panelRow);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(yearChoosePanel);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(teamChoosePanel);
        mainPanel.add(Box.createVerticalStrut(10));
        mainPanel.add(optionsPanel);
        
        
        mainPanel.add(Box.createVerticalStrut(10));
        
        panelRow = Box.createHorizontalBox();
        panelRow.add(detailLabel);
        panelRow.add(Box.createHorizontalStrut(10));
        panelRow.add(progressBar);
        mainPanel.add(panelRow);

        mainPanel.add(Box.createVerticalStrut(10));

        panelRow = Box.createHorizontalBox();
        panelRow.add(statusLabel);
        panelRow.add(Box.createHorizontalGlue());
        mainPanel.add(panelRow);
        this.add(mainPanel, BorderLayout.CENTER);

        this.pack();
        this.setLocationRelativeTo(this.getRootPane());

        closeButton.addActionListener(this);
        generateButton.addActionListener(this);
        estimateCheckBox.addActionListener(this);
    }

    /**
     *
     * Handles action events from the dialog's controls.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        if(event.getSource() == estimateCheckBox) {
            sbPerCsField.setEnabled(estimateCheckBox.isSelected());
            abPerSoField.setEnabled(estimateCheckBox.isSelected());
        } else if (event.getSource() == yearCombo) {
            //we want to populate the teams combo box
            try {
                teamModel.removeAllElements();
                // "All Teams" always sits at index 0, and the worker treats that index as an empty
                // team filter.
                teamModel.addElement("All Teams");
                database.loadTeams(importButton.getPath2(), yearModel.getSelectedItem().toString(), teamModel);
            } catch (Exception error) {
                GameUtils.showError(error, "Error reading teams in Lahman DB");
            }
        } else if (event.getSource() == generateButton) {
            boolean okToContinue = true;
            //check that the SO and CS numbers are valid
            if(estimateCheckBox.isSelected()) {
                try {
                    // The parse only validates the text, and a blank field passes; the worker
                    // parses both fields again and keeps -1 for blanks.
                    if(abPerSoField.getText().trim().length() > 0) Double.parseDouble(abPerSoField.getText().trim());
                    if(sbPerCsField.getText().trim().length() > 0) Double.parseDouble(sbPerCsField.getText().trim());
                } catch(Exception error) {
                    okToContinue = false;
                    JOptionPane.showMessageDialog(this, "Please enter a valid decimal.", "Error", JOptionPane.ERROR_MESSAGE);
                }
            }
            
            if(okToContinue) {
                // Both buttons stay disabled while the worker runs, and done() turns them back on.
                generateButton.setEnabled(false);
                closeButton.setEnabled(false);
                progressBar.setValue(0);
                statusLabel.setText("Click generate to begin.");
                ImportWorker importWorker = new ImportWorker(this);
                importWorker.execute();
            }
        } else if (event.getSource() == closeButton) {

            try {
                database.disconnect();
            } catch (Exception error) {
                GameUtils.showError(error, "Error disconnecting from Lahman DB.");
            }
            // This closes the dialog without disconnecting the database; only the Close button
            // disconnects it.
            this.dispose();
            this.setVisible(false);
        } else if(event.getSource() == importButton) {
            try {
                yearModel.removeAllElements();
                // The listener is detached while the years load, so filling the model does not
                // trigger a team load for each year. It is then reattached, and
                // setSelectedIndex(0) loads teams once for the first year. If no years load,
                // setSelectedIndex(0) throws, the catch reports it, and Generate stays disabled.
                yearCombo.removeActionListener(this);
                database.loadYears(importButton.getPath2(), yearModel);
                yearCombo.addActionListener(this);
                yearCombo.setSelectedIndex(0);
                generateButton.setEnabled(true);
            } catch (Exception error) {
                GameUtils.showError(error, "Error reading years in Lahman DB");
            }
        }
    }

    /**
     *
     * Updates the progress bar and the status labels.
     */
    @Override
    public void handleRecord(int min, int max, int value, String label) {
        // A value of 0 only switches the bar to indeterminate and leaves its range and both labels
        // untouched.
        if(value == 0) {
            //dictates that an indeterminate loop should be started.
            progressBar.setIndeterminate(true);
            return;
        }

        //determinate progress over the given range
        progressBar.setMinimum(min);
        progressBar.setMaximum(max);
        progressBar.setIndeterminate(false);
        // A null string makes the bar paint its own percentage. For example, min 1, max 11 and
        // value 2 shows 10%.
        String s = null;
        progressBar.setString(s);
        progressBar.setValue(value);
        statusLabel.setText(label);
        detailLabel.setText(detailText);
    }
}
