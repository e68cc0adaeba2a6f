package app.ui;

import app.Main;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * This dialog is used to prompt the user for information on starting a 
 * draft.
 * 
 *
 */
public final class StartDraftDialog extends JDialog 
   implements ActionListener
{
   /**
    * Stays false unless OK is pressed. Closing the window from its frame also leaves it false.
    */
   private boolean confirmed = false;
   private JButton okButton = new JButton("OK");
   private JButton cancelButton = new JButton("Cancel");
   private JCheckBox backupCheckBox = new JCheckBox("Backup this library");
   private JCheckBox combineCheckBox = new JCheckBox("Combine duplicate player records");
   private JCheckBox releaseCheckBox = new JCheckBox("Release all players to the free agent pool ('FRAGENT')");

   public StartDraftDialog()
   {
      super(Main.instance, "Start Draft?");
      // Because the dialog is modal, setVisible(true) blocks until a button closes it. Callers
      // then read isConfirmed and the checkbox getters.
      this.setModal(true);
      
      // Create the content view
      
      this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      
      // Set up the button
      
      this.okButton.addActionListener(this);
      this.cancelButton.addActionListener(this);
      
      // Arrange the buttons horizontally
      
      this.setLayout(new BorderLayout());
      Box b = Box.createHorizontalBox() ;
      b.add(Box.createGlue());
      b.add(this.okButton);
      b.add(Box.createHorizontalStrut(10));
      b.add(this.cancelButton);

      this.add(b, BorderLayout.SOUTH);

      // Set up the button

      this.okButton.setToolTipText("OK");
      this.okButton.setMnemonic(KeyEvent.VK_O);
      this.cancelButton.setToolTipText("Cancel...");
      this.cancelButton.setMnemonic(KeyEvent.VK_C);
      
      // Set the default options
      
      this.backupCheckBox.setSelected(true);
      // All three operations are selected by default, so the user must untick any that should be
      // skipped.
      this.releaseCheckBox.setSelected(true);
      this.combineCheckBox.setSelected(true);
      JLabel label = new JLabel(
         "<html><b>You are about to start a new draft.</b><br><br>" +
            "Please select the operations you would like to perform<br>" +
            "on the players in your organization before the draft begins.<br>" +
            "</html>");
      Box b1 = Box.createVerticalBox();
      b1.add(label);
      b1.add(Box.createVerticalStrut(10));
      b1.add(this.backupCheckBox);
      b1.add(Box.createVerticalStrut(10));
      b1.add(this.combineCheckBox);
      b1.add(Box.createVerticalStrut(10));
      b1.add(this.releaseCheckBox);
      b1.add(Box.createVerticalStrut(10));
      this.add(b1, BorderLayout.CENTER);
      
      // Size and display the dialog
      
      this.pack();
      this.setLocationRelativeTo(this.getRootPane());
   }
   
   public final boolean isConfirmed()
   {
      return this.confirmed;
   }
   
   public final boolean isBackupSelected()
   {
      return this.backupCheckBox.isSelected();
   }
   
   public final boolean isCombineSelected()
   {
      return this.combineCheckBox.isSelected();
   }

   public final boolean isReleaseSelected()
   {
      return this.releaseCheckBox.isSelected();
   }
   
   @Override
   public final void actionPerformed(ActionEvent e)
   {
      // Any source other than the OK button counts as cancel. The checkbox states stay readable
      // after dispose.
      this.confirmed = (e.getSource() == this.okButton);
      this.setVisible(false);
      this.dispose();
   }
}
