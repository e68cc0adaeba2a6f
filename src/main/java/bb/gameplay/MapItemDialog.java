package bb.gameplay;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * A modal chooser. The constructor blocks until a button or the window close ends the dialog.
 */
public final class MapItemDialog extends JDialog implements ActionListener {
  /**
   * Closing the window without a button reports cancel.
   */
  private DialogResult result = DialogResult.cancel;

  private JLabel messageLabel;

  private JList itemList;

  private JButton okButton = new JButton("OK");

  private JButton skipButton = new JButton("Skip");

  private JButton cancelButton = new JButton("Cancel");

  public MapItemDialog(Window dlg, String message, NameMatcher defaultItem, Object[] items) {
    super(dlg, "Map Unknown Item");
    // Modality must be set before setVisible so the constructor blocks.
    this.setModal(true);
    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    setLayout(new BorderLayout());

    Box footerPanel = Box.createHorizontalBox();
    footerPanel.add(Box.createGlue());
    footerPanel.add(okButton);
    okButton.addActionListener(this);
    footerPanel.add(Box.createHorizontalStrut(10));
    footerPanel.add(skipButton);
    skipButton.addActionListener(this);
    footerPanel.add(Box.createHorizontalStrut(10));
    footerPanel.add(cancelButton);
    cancelButton.addActionListener(this);
    add(footerPanel, BorderLayout.SOUTH);

    // Sorts the caller's array in place. The items must be mutually Comparable.
    Arrays.sort(items);

    itemList = new JList(items);
    itemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    messageLabel = new JLabel(message);

    Box panel = Box.createVerticalBox();
    Box p = Box.createHorizontalBox();
    p.add(messageLabel);
    p.add(Box.createHorizontalGlue());
    panel.add(p);
    panel.add(Box.createVerticalStrut(10));
    panel.add(new JScrollPane(itemList));
    panel.add(Box.createVerticalStrut(10));

    // If the default is not in the list, nothing is selected.
    itemList.setSelectedValue(defaultItem, true);
    itemList.ensureIndexIsVisible(itemList.getSelectedIndex());
    add(panel, BorderLayout.CENTER);
    setSize(600, 400);
    this.setLocationRelativeTo(this.getRootPane());
    // Blocks here until the dialog is closed.
    setVisible(true);
  }

  /**
   * Gets the result of the dialog.
   * 
   * @return the result of the dialog
   */
  public DialogResult getResult() {
    return result;
  }

  /**
   * Gets the item the user chose.
   * 
   * @return the item the user chose
   */
  public NameMatcher getSelectedItem() {
    // Returns null if OK was pressed with nothing selected.
    return (NameMatcher) itemList.getSelectedValue();
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (e.getSource() == okButton) {
      result = DialogResult.ok;
      setVisible(false);
      dispose();
    } else if (e.getSource() == cancelButton) {
      result = DialogResult.cancel;
      setVisible(false);
      dispose();
    } else if (e.getSource() == skipButton) {
      result = DialogResult.skip;
      setVisible(false);
      dispose();
    }
  }
}
