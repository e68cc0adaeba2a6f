package app.draft.ui;

import app.Main;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JRadioButton;

/**
 * Modal prompt for how far the computer drafts. The constructor shows it and blocks, so callers
 * read isConfirmed() and getSelectedMode() right after construction.
 */
public final class DraftModeDialog extends JDialog implements ActionListener {
    /** ok button. */
    private JButton okButton = new JButton("OK");
    /** cancel button. */
    private JButton cancelButton = new JButton("Cancel");
    /** true if dialog was confirmed. */
    private boolean confirmed;
    private JRadioButton pickOnlyButton;
    private JRadioButton roundButton;
    private JRadioButton allButton;

    public DraftModeDialog() {
        super(Main.instance, "Computer's Turn to Draft");
        this.setLayout(new BorderLayout());
        this.setModal(true);

        this.okButton.setToolTipText("OK");
        this.okButton.setMnemonic(KeyEvent.VK_O);
        this.cancelButton.setToolTipText("Cancel");
        this.cancelButton.setMnemonic(KeyEvent.VK_C);

        this.pickOnlyButton = new JRadioButton("Draft the current computer pick only.");
        this.roundButton = new JRadioButton("Draft until the end of the round or until the next human pick.");
        this.allButton = new JRadioButton("Draft until the end of the draft or until the next human pick.");
        // The round mode is preselected, so one button is always selected even if the user only
        // presses OK.
        this.roundButton.setSelected(true);

        final Box panel = Box.createVerticalBox();
        panel.add(this.pickOnlyButton);
        panel.add(Box.createVerticalStrut(10));
        panel.add(this.roundButton);
        panel.add(Box.createVerticalStrut(10));
        panel.add(this.allButton);
        panel.add(Box.createVerticalStrut(10));
        
        // Add radio buttons to group
        final ButtonGroup group = new ButtonGroup();
        group.add(this.pickOnlyButton);
        group.add(this.roundButton);
        group.add(this.allButton);
        
        this.add(panel, BorderLayout.CENTER);
        
        final DraftModeDialog dialog = this;
        final Box buttons = Box.createHorizontalBox();
        buttons.add(Box.createHorizontalGlue());
        buttons.add(this.okButton);
        buttons.add(Box.createHorizontalStrut(10));
        buttons.add(this.cancelButton);
        dialog.add(buttons, BorderLayout.SOUTH);
        dialog.okButton.addActionListener(dialog);
        dialog.cancelButton.addActionListener(dialog);
        this.getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // The window close button is ignored, so only OK or Cancel can dismiss the dialog and set
        // the confirm flag.
        this.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        this.pack();
        this.setLocationRelativeTo(this.getRootPane());
        this.setVisible(true);
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Both buttons hide and dispose the dialog, which lets the blocked constructor return.
        if (e.getSource() == this.cancelButton) {
            this.confirmed = false;
            this.setVisible(false);
            this.dispose();
        }
        else
            if (e.getSource() == this.okButton) {
                this.confirmed = true;
                this.setVisible(false);
                this.dispose();
            }
    }

    /**
     * Get the confirm status of the dialog.
     * 
     * @return true if dialog was confirmed, else false
     */
    public final boolean isConfirmed() {
        return this.confirmed;
    }
    
    /**
     * @return the selected mode, upon confirmation
     */
    public final DraftMode getSelectedMode() {
        if (this.pickOnlyButton.isSelected())
            return DraftMode.PICK;
        if (this.roundButton.isSelected())
            return DraftMode.ROUND;
        // ALL is the fallback when neither of the other two buttons is selected.
        return DraftMode.ALL;
    }
}
