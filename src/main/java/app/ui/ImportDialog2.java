package app.ui;

import app.Main;
import baseball.models.RecordHandler;
import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * A modal dialog that collects layout and statistics files for an import and reports the import's
 * progress through handleRecord.
 */
public final class ImportDialog2 extends JDialog implements RecordHandler, ActionListener {
   /**
    * Set only when an import starts, and cleared only when the dialog is shown again.
    */
   private boolean importing = false;
   JButton importButton = new JButton("Import");
   JButton closeButton = new JButton("Close");
   private JRadioButton basicImportRadio = new JRadioButton("Basic import");
   JRadioButton draftImportRadio = new JRadioButton("Draft league import (good for updating draft league libraries)");
   private JCheckBox emptyLibraryCheckBox = new JCheckBox("Empty library before import");
   private JPanel formatPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   private JPanel battingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   private JPanel pitchingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   private JPanel fieldingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
   private FileChooserPanel battingLayoutField = new FileChooserPanel("Import");
   private FileChooserPanel pitchingLayoutField = new FileChooserPanel("Import");
   private FileChooserPanel fieldingLayoutField = new FileChooserPanel("Import");
   private FileChooserPanel combinedBattingField = new FileChooserPanel("Import");
   private FileChooserPanel combinedPitchingField = new FileChooserPanel("Import");
   private FileChooserPanel pitcherField = new FileChooserPanel("Import");
   private FileChooserPanel catcherField = new FileChooserPanel("Import");
   private FileChooserPanel firstBaseField = new FileChooserPanel("Import");
   private FileChooserPanel secondBaseField = new FileChooserPanel("Import");
   private FileChooserPanel thirdBaseField = new FileChooserPanel("Import");
   private FileChooserPanel shortstopField = new FileChooserPanel("Import");
   private FileChooserPanel leftFieldField = new FileChooserPanel("Import");
   private FileChooserPanel centerFieldField = new FileChooserPanel("Import");
   private FileChooserPanel rightFieldField = new FileChooserPanel("Import");
   private JProgressBar progressBar = null;
   JLabel statusLabel = new JLabel("Click import to begin.");
   JLabel detailLabel = new JLabel("");
   String detailText = "";
   private JTextField freezeYearField = new JTextField(15);
   private JTextField freezeTeamField = new JTextField(15);
   /**
    * A tooltip starting with <html> is rendered as HTML, which ignores plain newlines, so each one
    * becomes <br/>.
    */
   private static final String basicImportTip =
      "<html>" + ("The basic import is used primarily to populate an empty library, or update \n" +
         "statistics in a library that is being used to accurately replay a season. \n" +
         "This option matches players in your library with players in the import files \n" +
         "based on the player's Full Name, Year, Team, and Age (if available).")
         .replaceAll("\n", "<br/>") + "</html>";
   private static final String draftImportTip =
      "<html>" + ("The draft import is used primarily to update statistics in a library \n" +
         "that contains players in a draft league. This option matches players in \n" +
         "your library with players in the import files based on the player's \n" +
         "Full Name, and Year. If a player appears on more than \n" +
         "one team in the import file, the matching player in your library will be \n" +
         "updated with the combined statistics.  If the player apears on more than\n" +
         "one team in the library, you will be given the choice of updating all\n" +
         "copies of that player in the library, or aborting the import.")
         .replaceAll("\n", "<br/>") + "</html>";
   /**
    * The order must match LayoutPosition.getIndex(), because getFieldText indexes this array
    * directly. Reordering it returns the wrong file for a position.
    */
   private FileChooserPanel[] layoutFields = new FileChooserPanel[]{
      this.battingLayoutField, this.pitchingLayoutField, this.fieldingLayoutField,
      this.combinedBattingField, this.combinedPitchingField, this.pitcherField,
      this.catcherField, this.firstBaseField, this.secondBaseField, this.thirdBaseField,
      this.shortstopField, this.leftFieldField, this.centerFieldField, this.rightFieldField
   };

   public ImportDialog2(String title) {
      super(Main.instance, title);
      // Because the dialog is modal, setVisible(true) blocks the caller until the dialog is
      // hidden.
      this.setModal(true);
      this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
      this.setLayout(new BorderLayout());
      Box buttonBox = Box.createHorizontalBox();
      buttonBox.add(Box.createGlue());
      buttonBox.add(this.importButton);
      buttonBox.add(Box.createHorizontalStrut(10));
      buttonBox.add(this.closeButton);
      this.add(buttonBox, "South");
      this.formatPanel.setBorder(GameUtils.createTitledBorder("Format"));
      this.battingPanel.setBorder(GameUtils.createTitledBorder("Batting"));
      this.pitchingPanel.setBorder(GameUtils.createTitledBorder("Pitching"));
      this.fieldingPanel.setBorder(GameUtils.createTitledBorder("Fielding"));
      Box sectionRow = Box.createHorizontalBox();
      sectionRow.add(createLabeledRow("Batting Layout: ", this.battingLayoutField));
      sectionRow.add(Box.createHorizontalStrut(20));
      sectionRow.add(createLabeledRow("Pitching Layout: ", this.pitchingLayoutField));
      sectionRow.add(Box.createHorizontalStrut(20));
      sectionRow.add(createLabeledRow("Fielding Layout: ", this.fieldingLayoutField));
      this.formatPanel.add(sectionRow);
      sectionRow = Box.createHorizontalBox();
      sectionRow.add(createLabeledRow("Combined Batting: ", this.combinedBattingField));
      sectionRow.add(Box.createHorizontalStrut(20));
      this.battingPanel.add(sectionRow);
      sectionRow = Box.createHorizontalBox();
      sectionRow.add(createLabeledRow("Combined Pitching: ", this.combinedPitchingField));
      sectionRow.add(Box.createHorizontalStrut(20));
      this.pitchingPanel.add(sectionRow);
      Box fieldingBox = Box.createVerticalBox();
      Box positionRow = Box.createHorizontalBox();
      positionRow.add(createLabeledRow("P: ", this.pitcherField));
      positionRow.add(Box.createHorizontalStrut(20));
      positionRow.add(createLabeledRow("C: ", this.catcherField));
      positionRow.add(Box.createHorizontalStrut(20));
      positionRow.add(createLabeledRow("1B: ", this.firstBaseField));
      fieldingBox.add(positionRow);
      fieldingBox.add(Box.createVerticalStrut(5));
      positionRow = Box.createHorizontalBox();
      positionRow.add(createLabeledRow("2B: ", this.secondBaseField));
      positionRow.add(Box.createHorizontalStrut(20));
      positionRow.add(createLabeledRow("3B: ", this.thirdBaseField));
      positionRow.add(Box.createHorizontalStrut(20));
      positionRow.add(createLabeledRow("SS: ", this.shortstopField));
      fieldingBox.add(positionRow);
      fieldingBox.add(Box.createVerticalStrut(5));
      positionRow = Box.createHorizontalBox();
      positionRow.add(createLabeledRow("LF: ", this.leftFieldField));
      positionRow.add(Box.createHorizontalStrut(20));
      positionRow.add(createLabeledRow("CF: ", this.centerFieldField));
      positionRow.add(Box.createHorizontalStrut(20));
      positionRow.add(createLabeledRow("RF: ", this.rightFieldField));
      fieldingBox.add(positionRow);
      this.fieldingPanel.add(fieldingBox);
      // Basic is preselected and the group keeps exactly one radio on, which actionPerformed
      // relies on when it treats "not basic" as draft.
      ButtonGroup group = new ButtonGroup();
      this.basicImportRadio.setSelected(true);
      group.add(this.basicImportRadio);
      group.add(this.draftImportRadio);
      Box row = Box.createHorizontalBox();
      row.add(this.basicImportRadio);
      row.add(Box.createHorizontalStrut(15));
      row.add(this.draftImportRadio);
      row.add(Box.createHorizontalStrut(15));
      row.add(this.emptyLibraryCheckBox);
      row.add(Box.createGlue());
      this.basicImportRadio.setToolTipText(basicImportTip);
      this.draftImportRadio.setToolTipText(draftImportTip);
      this.progressBar = new JProgressBar();
      this.progressBar.setIndeterminate(false);
      this.progressBar.setValue(0);
      this.progressBar.setStringPainted(true);
      Box content = Box.createVerticalBox();
      content.add(this.formatPanel);
      content.add(Box.createVerticalStrut(10));
      content.add(this.battingPanel);
      content.add(Box.createVerticalStrut(10));
      content.add(this.pitchingPanel);
      content.add(Box.createVerticalStrut(10));
      content.add(this.fieldingPanel);
      content.add(Box.createVerticalStrut(10));
      content.add(row);
      content.add(Box.createVerticalStrut(10));
      row = Box.createHorizontalBox();
      row.add(new JLabel("Freeze Year: "));
      row.add(Box.createHorizontalStrut(10));
      row.add(this.freezeYearField);
      row.add(Box.createHorizontalStrut(10));
      row.add(new JLabel("Freeze Team: "));
      row.add(Box.createHorizontalStrut(10));
      row.add(this.freezeTeamField);
      row.add(Box.createHorizontalGlue());
      content.add(row);
      content.add(Box.createVerticalStrut(10));
      row = Box.createHorizontalBox();
      row.add(this.detailLabel);
      row.add(Box.createHorizontalStrut(10));
      row.add(this.progressBar);
      content.add(row);
      content.add(Box.createVerticalStrut(10));
      row = Box.createHorizontalBox();
      row.add(this.statusLabel);
      row.add(Box.createHorizontalGlue());
      content.add(row);
      this.add(content, "Center");
      // Packing first gives the dialog its final size before it is positioned.
      this.pack();
      this.setLocationRelativeTo(this.getRootPane());
      this.closeButton.addActionListener(this);
      this.importButton.addActionListener(this);
      this.importButton.setToolTipText("Import");
      this.importButton.setMnemonic('I');
      this.closeButton.setToolTipText("Close");
      this.closeButton.setMnemonic('C');
   }

   @Override
   public final void actionPerformed(ActionEvent event) {
      if (event.getSource() == this.importButton) {
         int choice;
         if (this.basicImportRadio.isSelected()) {
            // The confirmation repeats the tooltip text as plain text with newlines, not HTML.
            choice = JOptionPane.showConfirmDialog(this, "The basic import is used primarily to populate an empty library, or update \nstatistics in a library that is being used to accurately replay a season. \nThis option matches players in your library with players in the import files \nbased on the player's Full Name, Year, Team, and Age (if available).", "Confirm Import", JOptionPane.OK_CANCEL_OPTION);
         } else {
            choice = JOptionPane.showConfirmDialog(this, "The draft import is used primarily to update statistics in a library \nthat contains players in a draft league. This option matches players in \nyour library with players in the import files based on the player's \nFull Name, and Year. If a player appears on more than \none team in the import file, the matching player in your library will be \nupdated with the combined statistics.  If the player apears on more than\none team in the library, you will be given the choice of updating all\ncopies of that player in the library, or aborting the import.", "Confirm Import", JOptionPane.OK_CANCEL_OPTION);
         }

         // Cancel, or closing the confirmation, leaves the dialog untouched.
         if (choice == JOptionPane.OK_OPTION) {
            // Both buttons are disabled so that a second import cannot start and the dialog cannot
            // be closed mid-run. Nothing in this class re-enables them.
            this.importButton.setEnabled(false);
            this.closeButton.setEnabled(false);
            this.progressBar.setValue(0);
            this.importing = true;
            this.statusLabel.setText("Click import to begin.");
            // The worker is handed this dialog; the getters below expose the chosen files, the
            // freeze values and the empty-library flag.
            new StatsImportWorker(this).execute();
         }
      } else if (event.getSource() == this.closeButton) {
         // Closing only hides the dialog; the next setVisible(true) resets its progress and
         // status.
         this.setVisible(false);
      }

   }

   public final boolean isImporting() {
      return this.importing;
   }

   /**
    * The path is trimmed, so a path of only whitespace comes back as an empty string.
    */
   public final String getFieldText(LayoutPosition position) {
      return this.layoutFields[position.getIndex()].getPath2().trim();
   }

   /**
    * Returned untrimmed and unparsed; interpreting the value is left to the caller.
    */
   public final String getFreezeYear() {
      return this.freezeYearField.getText();
   }

   public final String getFreezeTeam() {
      return this.freezeTeamField.getText();
   }

   public final boolean isEmptyLibrary() {
      return this.emptyLibraryCheckBox.isSelected();
   }

   private static Box createLabeledRow(String labelText, FileChooserPanel field) {
      Box row = Box.createHorizontalBox();
      row.add(new JLabel(labelText));
      row.add(Box.createHorizontalStrut(10));
      row.add(field);
      return row;
   }

   @Override
   public final void handleRecord(int min, int max, int value, String message) {
      // A zero value means progress is not known yet
      if (value == 0) {
         this.progressBar.setIndeterminate(true);
      } else {
         this.progressBar.setMinimum(min);
         this.progressBar.setMaximum(max);
         this.progressBar.setIndeterminate(false);
         // With string painting on, a null string restores the default percentage text.
         this.progressBar.setString(null);
         this.progressBar.setValue(value);
         this.statusLabel.setText(message);
         // Shows whatever detailText holds at the moment; this method never changes that text.
         this.detailLabel.setText(this.detailText);
      }

   }

   @Override
   public final void setVisible(boolean visible) {
      // The reset must come before super.setVisible, because for a modal dialog that call does not
      // return until the dialog is hidden.
      if (visible) {
         this.importing = false;
         this.detailText = "";
         this.progressBar.setValue(0);
         this.statusLabel.setText("Click import to begin.");
         this.detailLabel.setText("");
      }

      super.setVisible(visible);
   }
}
