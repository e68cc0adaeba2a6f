package app.draft.ui;

import bb.b.draft.DraftTableModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * GUI dialog box used to set the draft order, the number of rounds and
 * the snake order option before a draft starts.
 */
public final class DraftSetupDialog extends JDialog implements ActionListener {

    private boolean confirmed = false;
    private JTextField roundsField;
    private DraftOrderPanel orderPanel;
    private JButton okButton, cancelButton;
    private JCheckBox snakeOrderBox;
    private DraftTableModel draftModel;
    private DraftTableModel draftCopy;

    /**
     * Constructor that sets up the modal dialog box and displays it
     * before returning.  Changes are made on a copy of the model and
     * only written back when the user presses OK.
     *
     * @param  parent  The parent dialog box that called this one.
     * @param  model   The draft model to be edited.
     */
    public DraftSetupDialog(final JDialog parent,
          final DraftTableModel model) {
        super(parent, "Start Draft");

        roundsField = new JTextField(5);
        okButton = new JButton("OK");
        cancelButton = new JButton("Cancel");
        snakeOrderBox = new JCheckBox("Snake Draft Order?");

        setModal(true);
        setLayout(new BorderLayout());

        this.draftModel = model;
        // All edits go to this copy; draftModel only changes when OK is pressed.
        this.draftCopy = new DraftTableModel(model);
        
        Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(okButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(cancelButton);
        add(buttons, BorderLayout.SOUTH);
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);

        okButton.setToolTipText("OK");
        okButton.setMnemonic(KeyEvent.VK_O);
        cancelButton.setToolTipText("Cancel");
        cancelButton.setMnemonic(KeyEvent.VK_C);
        
        orderPanel = new DraftOrderPanel(draftCopy);
        roundsField.setMaximumSize(new Dimension(50, 50));
        
        Box box2 = Box.createVerticalBox();
        box2.add(orderPanel);
        box2.add(Box.createVerticalStrut(10));
        Box box = Box.createHorizontalBox();
        box.add(Box.createHorizontalGlue());
        box.add(new JLabel("Number of Rounds:"));
        box.add(Box.createHorizontalStrut(10));
        box.add(roundsField);
        box.add(Box.createHorizontalStrut(10));
        box.add(snakeOrderBox);
        box.add(Box.createHorizontalGlue());
        box2.add(box);
        
        this.add(box2, BorderLayout.CENTER);
        
        // The rounds field edits the copy's pick limit, and the snake box edits its complete flag.
        roundsField.setText(draftCopy.getPickLimit() + "");
        snakeOrderBox.setSelected(draftCopy.isComplete());

        // Add a small amount of space around all sides in the dialog that
        // looks nice.
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The window's close button does nothing; only OK or Cancel close the dialog.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        pack();

        // Position the dialog relative to its root pane.
        setLocationRelativeTo(this.getRootPane());

        // The dialog is modal, so the constructor returns only after it closes, and isConfirmed()
        // can be read right after.
        setVisible(true);
    }   // end constructor

    @Override
    public final void actionPerformed(final ActionEvent evt) {

        if (evt.getSource() == cancelButton) {
            confirmed = false;
            setVisible(false);
            dispose();
        } else if (evt.getSource() == okButton) {
            confirmed = true;
            draftCopy.setPickLimit(Integer.parseInt(roundsField.getText()));
            draftCopy.setComplete(snakeOrderBox.isSelected());
            // This is the only place where the edited copy is written back to the caller's model.
            draftModel.copyFrom(draftCopy);
            setVisible(false);
            dispose();
        }   // end if-elseif
    }   // end actionPerformed()

    /**
     * Accessor method used to determine if the user attempted to start the
     * draft process.
     *
     * @return  True if the user did attempt to start the draft; false if
     *          the user canceled the action.
     */
    public final boolean isConfirmed() {
        return confirmed;
    }   // end isConfirmed()
}   // end class StartDraftDialog
