package app.ui.pitching;

import app.Main;
import app.util.GameUtils;

/* A dialog for choosing how a lineup is selected: by the second option,
   or by the first option together with an item from the combo box.
 */
public abstract class LineupSelectionDialog extends javax.swing.JDialog
        implements java.awt.event.ActionListener {
    /**
     * Stays false unless OK is pressed. Cancel leaves it false, so callers must check isAccepted
     * before reading the selection.
     */
    private boolean confirmed = false;
    
    private javax.swing.JButton okButton = new javax.swing.JButton("OK");
    private javax.swing.JButton cancelButton = new javax.swing.JButton("Cancel");
    private javax.swing.JComboBox comboBox = new javax.swing.JComboBox();
    private javax.swing.JRadioButton firstOption, secondOption;
    
    public LineupSelectionDialog(String title, String option1, String option2) {
        super(Main.frame, title);
        
        // Being modal, setVisible(true) blocks the caller until dispose(), after which isAccepted
        // and the selection getters can be read.
        setModal(true);
        
        firstOption = new javax.swing.JRadioButton(option1);
        secondOption = new javax.swing.JRadioButton(option2);
        
        // The window's close control does nothing, so the dialog is closed only through the
        // dispose() calls in actionPerformed.
        setDefaultCloseOperation(javax.swing.JDialog.DO_NOTHING_ON_CLOSE);
        
        getRootPane().setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));
        setLayout(new java.awt.BorderLayout());
        
        javax.swing.Box buttonBox = javax.swing.Box.createHorizontalBox();
        buttonBox.add(javax.swing.Box.createGlue());
        buttonBox.add(okButton);
        buttonBox.add(javax.swing.Box.createHorizontalStrut(10));
        buttonBox.add(cancelButton);
        buttonBox.add(javax.swing.Box.createHorizontalStrut(10));
        
        add(buttonBox, java.awt.BorderLayout.SOUTH);
        
        okButton.setToolTipText("OK");
        okButton.setMnemonic('O');
        
        cancelButton.setToolTipText("Cancel");
        cancelButton.setMnemonic('C');
        
        // The group makes the two options mutually exclusive. The second starts selected, which is
        // why the combo box starts disabled.
        javax.swing.ButtonGroup bg = new javax.swing.ButtonGroup();
        bg.add(secondOption);
        bg.add(firstOption);
        secondOption.setSelected(true);
        
        comboBox.setEnabled(false);
        
        javax.swing.Box vruBox = javax.swing.Box.createVerticalBox();
        vruBox.add(javax.swing.Box.createVerticalStrut(10));
        vruBox.add(createRow(secondOption, javax.swing.Box.createHorizontalGlue()));
        vruBox.add(javax.swing.Box.createVerticalStrut(10));
        vruBox.add(createRow(firstOption, javax.swing.Box.createHorizontalGlue()));
        vruBox.add(javax.swing.Box.createVerticalStrut(10));
        vruBox.add(createRow(comboBox, javax.swing.Box.createHorizontalGlue()));
        vruBox.add(javax.swing.Box.createVerticalStrut(10));
        
        vruBox.setBorder(GameUtils.createTitledBorder("Lineup Selection Method"));
        
        javax.swing.Box alBox = javax.swing.Box.createVerticalBox();
        alBox.add(vruBox);
        add(alBox, java.awt.BorderLayout.CENTER);
        
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
        secondOption.addActionListener(this);
        firstOption.addActionListener(this);
        
        pack();
        setLocationRelativeTo(getRootPane());
        getRootPane().setDefaultButton(okButton);
    }
    
    /**
     * Registers the Escape key with this dialog's action listener
     */
    @Override
    protected javax.swing.JRootPane createRootPane() {
        // The JDialog constructor calls this before this class's field initializers run, so it
        // must not use okButton, comboBox or the option fields.
        javax.swing.KeyStroke stroke = javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ESCAPE, 0);
        javax.swing.JRootPane rootPane = new javax.swing.JRootPane();
        rootPane.registerKeyboardAction(this, stroke, javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW);
        return rootPane;
    }
    
    
    @Override
    public void actionPerformed(java.awt.event.ActionEvent event) {
        if (event.getSource() == okButton) {
            // Set before dispose() so the caller sees the result as soon as the modal wait ends.
            confirmed = true;
            dispose();
        } else if ( event.getSource() == cancelButton ) {
            confirmed = false;
            dispose();
        } else if ( (event.getSource() == secondOption) || (event.getSource() == firstOption) ) { //the option radio buttons were changed
            //enable the combo box, if 'firstOption' is selected
            comboBox.setEnabled(firstOption.isSelected());
        }
    }
    
    public final boolean isAccepted() {
        return confirmed;
    }

    public final boolean isManualSelection() {
        return firstOption.isSelected();
    }
    
    /**
     * Null when the combo box holds no items or has nothing selected. The items are added by
     * callers through getComboBox.
     */
    public final Object getSelection() {
        return comboBox.getSelectedItem();
    }
    
    public final javax.swing.JComboBox getComboBox() {
        return comboBox;
    }
    
    /** Lays out two components in a row, followed by glue. */
    private static javax.swing.Box createRow(java.awt.Component component, java.awt.Component trailing) {
        javax.swing.Box row = javax.swing.Box.createHorizontalBox();
        row.add(component);
        row.add(javax.swing.Box.createHorizontalStrut(10));
        row.add(trailing);
        row.add(javax.swing.Box.createHorizontalGlue());
        return row;
    }
}
