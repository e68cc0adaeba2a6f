package app.ui;

import app.Main;
import baseball.models.PhotoOptions;
import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Field indices are fixed: 0 subfolder, 1 primary template, 2 secondary template, 3 height, 4
 * width. The index-based casts throughout the class depend on this order.
 */
public final class PlayerPicOptionsPanel extends EditorPanel {
   private JComponent[] fields;
   private String[] defaults;
   private String[] values;

   public PlayerPicOptionsPanel(TabBase dialog) {
      super(dialog);
      this.fields = new JComponent[]{newTextField(20), newTextField(20), newTextField(20), newDefaultNumberField(4), newDefaultNumberField(4)};
      // Each field's key is an empty string.
      this.defaults = new String[]{"", "", "", "", ""};
      this.values = new String[this.fields.length];
      this.setColumns(1);

      for(int i = 0; i < this.values.length; ++i) {
         this.values[i] = "";
      }

      String[] labels = new String[]{"Player Pics Subfolder (optional):", "Primary Player Pics Template:", "Secondary Player Pics Template (optional):", "Player Pics Height:", "Player Pics Width:"};
      this.disableHelp();
      Box section = this.buildSection(labels, this.fields, this.values, 0, 5);
      JPanel panel = newRowPanel();
      panel.setBorder(GameUtils.createTitledBorder("Player Picture Options"));
      panel.add(section);
      section = Box.createVerticalBox();
      section.add(panel);
      this.add(section);
      this.load();
   }

   @Override
   public final boolean validate(JComponent[] components) {
      JTextField primaryField = (JTextField)components[1];
      JTextField heightField = (JTextField)components[3];
      JTextField widthField = (JTextField)components[4];
      // Only the primary template is required.
      int ok = !primaryField.getText().trim().isEmpty() ? 1 : 0;
      String message = "";
      if (ok == 0) {
         message = "You must specify at least one template.";
      }

      boolean valid;
      try {
         // Once ok is 0 the && skips further parsing. So with an empty template, the template
         // message is kept and no parse error can arise. The bounds are inclusive: 0 and 500 pass,
         // 501 fails.
         ok = ok != 0 && Integer.parseInt(heightField.getText().trim()) >= 0 ? 1 : 0;
         ok = ok != 0 && Integer.parseInt(heightField.getText().trim()) <= 500 ? 1 : 0;
         ok = ok != 0 && Integer.parseInt(widthField.getText().trim()) >= 0 ? 1 : 0;
         if (!(valid = ok != 0 && Integer.parseInt(widthField.getText().trim()) <= 500) && message.isEmpty()) {
            message = "Height and width must be an integer between 0 and 500";
         }
      } catch (Exception e) {
         message = "Height and width must be an integer between 0 and 500";
         valid = false;
      }

      if (!valid) {
         // Message type 0 is JOptionPane.ERROR_MESSAGE.
         JOptionPane.showMessageDialog(this, message, "Error", 0);
      }

      return valid;
   }

   @Override
   public final boolean save() {
      if (this.validate(this.fields)) {
         JTextField subfolderField = (JTextField)this.fields[0];
         JTextField primaryField = (JTextField)this.fields[1];
         JTextField secondaryField = (JTextField)this.fields[2];
         JTextField heightField = (JTextField)this.fields[3];
         JTextField widthField = (JTextField)this.fields[4];

         try {
            // Width is passed before height, the reverse of the field order.
            Main.getLibrary().savePhotoOptions(subfolderField.getText(), primaryField.getText(), secondaryField.getText(), Integer.parseInt(widthField.getText().trim()), Integer.parseInt(heightField.getText().trim()));
            return true;
         } catch (Exception e) {
            GameUtils.showError(e, "Error saving player picture options to library.");
            e.printStackTrace();
            return false;
         }
      } else {
         return false;
      }
   }

   @Override
   public final void load() {
      JTextField subfolderField = (JTextField)this.fields[0];
      JTextField primaryField = (JTextField)this.fields[1];
      JTextField secondaryField = (JTextField)this.fields[2];
      JTextField heightField = (JTextField)this.fields[3];
      JTextField widthField = (JTextField)this.fields[4];
      PhotoOptions options = Main.getLibrary().getPhotoOptions();
      subfolderField.setText(options.baseDir);
      primaryField.setText(options.teamImageFile);
      secondaryField.setText(options.playerImageFile);
      heightField.setText(options.imageHeight + "");
      widthField.setText(options.imageWidth + "");
   }

   @Override
   protected final JComponent[] getOptionComponents() {
      return this.fields;
   }

   @Override
   protected final String[] getKeys() {
      return this.defaults;
   }

}
