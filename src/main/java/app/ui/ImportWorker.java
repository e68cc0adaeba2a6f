package app.ui;

import baseball.models.Position;
import app.util.GameUtils;

import java.awt.Cursor;
import java.util.EnumSet;

import javax.swing.SwingWorker;

/**
 * Generates the import files off the event thread, then restores the dialog's buttons and labels
 * in done().
 */
final class ImportWorker extends SwingWorker {
    private ImportDialog dialog;

    ImportWorker(ImportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    protected Object doInBackground() {
        Cursor c = new Cursor(Cursor.WAIT_CURSOR);
        dialog.setCursor(c);
        
        // -1 means no estimate; it is passed when the box is unticked or a field is blank.
        double sbPerCs = -1.00;
        double abPerSo = -1.00;
        
        if(dialog.estimateCheckBox.isSelected()) {
            if(dialog.sbPerCsField.getText().trim().length() > 0) sbPerCs = Double.parseDouble(dialog.sbPerCsField.getText().trim());
            if(dialog.abPerSoField.getText().trim().length() > 0) abPerSo = Double.parseDouble(dialog.abPerSoField.getText().trim());
        }
        
        try {
            int count = 1;
            String team = "";

            // Index 0 is "All Teams", which leaves the team filter as an empty string.
            if(dialog.teamCombo.getSelectedIndex() > 0) {
                team = dialog.teamCombo.getSelectedItem().toString();
            }
            
            dialog.detailText = "Generating batting import file...";
            // Progress runs on a 1..11 scale: batting reports 1 and pitching 2. The loop
            // increments before reporting, so the first position reports 4, and OF reuses the last
            // position's value.
            dialog.handleRecord(1, 11, 1, "Generating batting import file...");
            dialog.database.generateBattingFile(dialog.importButton.getPath2(), dialog.yearCombo.getSelectedItem().toString(), team, abPerSo, sbPerCs);
            count++;
            
            dialog.detailText = "Generating pitching import file...";
            dialog.handleRecord(1, 11, 2, "Generating pitching import file...");
            dialog.database.generatePitchingFile(dialog.importButton.getPath2(), dialog.yearCombo.getSelectedItem().toString(), team, abPerSo);
            count++;
            
            dialog.detailText = "Generating fielding import files.";
            //one fielding file per position
            for(Position pos : EnumSet.range(Position.Pitcher, Position.Right)) {
                count++;
                dialog.handleRecord(1, 11, count, "Generating fielding import file (" + pos.toString() + ")...");
                dialog.database.generateFieldingFile(dialog.importButton.getPath2(), dialog.yearCombo.getSelectedItem().toString(), team, pos.toString());
            }
            dialog.handleRecord(1, 11, count, "Generating fielding import file (OF)...");
            dialog.database.generateFieldingFile(dialog.importButton.getPath2(), dialog.yearCombo.getSelectedItem().toString(), team, "OF");
        } catch (Exception error) {
            // An exception stops all remaining files from being generated.
            GameUtils.showError(error, "Error generating Lahman import files.");
        } finally {
            // The wait cursor is cleared whether generation finishes or fails.
            c = new Cursor(Cursor.DEFAULT_CURSOR);
            dialog.setCursor(c);
        }
        
        return null;
    }

    @Override
    public void done() {
        // This runs on the event thread after doInBackground returns, including when it returns
        // after an error.
        dialog.statusLabel.setText("Success!");
        dialog.detailLabel.setText("");
        dialog.generateButton.setEnabled(true);
        dialog.closeButton.setEnabled(true);
    }
}
