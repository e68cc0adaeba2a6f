package app.ui;

import app.Main;
import baseball.models.LibraryOptions;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import app.util.GameUtils;

/**All logic is in the constructor, event handling is in actionPerformed, and
 * supporting methods are at the bottom.*/
public final class PrimaryPositionOptionsDialog extends JDialog implements ActionListener {

	private JButton okButton = new JButton("OK");
	private JComboBox setComboBox = new JComboBox();
	private JButton newSetButton = new JButton("New..");
	private JButton deleteSetButton = new JButton("Delete");

	private JTextField cChancesField = new JTextField(5);
	private JTextField firstBaseChancesField = new JTextField(5);
	private JTextField secondBaseChancesField = new JTextField(5);
	private JTextField shortstopChancesField = new JTextField(5);
	private JTextField thirdBaseChancesField = new JTextField(5);
	private JTextField leftFieldChancesField = new JTextField(5);
	private JTextField centerFieldChancesField = new JTextField(5);
	private JTextField rightFieldChancesField = new JTextField(5);

	public PrimaryPositionOptionsDialog() {
		super(Main.instance, "Primary Position Options");
		setModal(true);

		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());

		Box southBox;
        (southBox = Box.createHorizontalBox()).add(Box.createGlue());
		southBox.add(this.okButton);
		add(southBox, "South");

        // Fill the set list before the listener is attached, because the combo's add and select
        // events would otherwise call loadChanceValues during construction.
        reloadSetNames(LibraryOptions.getStringOrDefault("generalplay.fielding.minChancesPrimaryLastSet", ""));
        this.setComboBox.addActionListener(this);
        
        Box northBox = Box.createVerticalBox();
        JToolBar toolbar;
		(toolbar = new JToolBar()).setBackground(new Color(180, 180, 180));
		toolbar.setOpaque(true);
		toolbar.setFloatable(false);

        toolbar.add(this.newSetButton);
        this.newSetButton.addActionListener(this);
        toolbar.addSeparator();
        toolbar.add(this.deleteSetButton);
        this.deleteSetButton.addActionListener(this);

        northBox.add(toolbar);

        Box setBox;
		(setBox = Box.createHorizontalBox()).add(new JLabel("Minimum Chances Option File:"));
		setBox.add(Box.createHorizontalStrut(5));
		setBox.add(this.setComboBox);

		northBox.add(setBox);

        this.okButton.setToolTipText("OK");
        this.okButton.setMnemonic(KeyEvent.VK_O);
        this.newSetButton.setToolTipText("New");
        this.newSetButton.setMnemonic(KeyEvent.VK_N);
        this.deleteSetButton.setToolTipText("Delete");
        this.deleteSetButton.setMnemonic(KeyEvent.VK_D);

        
		add(northBox, "North");

		Box centerBox;
		(centerBox = Box.createVerticalBox()).add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at C: ", this.cChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at 1B: ", this.firstBaseChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at 2B: ", this.secondBaseChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at SS: ", this.shortstopChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at 3B: ", this.thirdBaseChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at LF: ", this.leftFieldChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at CF: ", this.centerFieldChancesField));
		centerBox.add(Box.createVerticalStrut(5));
		centerBox.add(createChanceRow("Min Chances at RF: ", this.rightFieldChancesField));
		centerBox.add(Box.createVerticalStrut(5));

		add(centerBox, "Center");

		this.okButton.addActionListener(this);
		
		setSize(350, 440);
		setLocationRelativeTo(getRootPane());

        // Loaded explicitly, because the initial selection happened before the combo listener was
        // attached.
        loadChanceValues();

		getRootPane().setDefaultButton(this.okButton);

		// The title-bar close does nothing, so the dialog closes only through OK (after
		// validation) or Escape.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		// if the user clicked ok...
		if (e.getSource() == this.okButton) {

			// Parsing below cannot throw, because validation has already parsed every field.
			if (validateChanceValues()) {

                // An empty set name is the default set, whose keys have no set segment: set
                // "Strict" gives "generalplay.fielding.C.Strict.minChancesPrimary", the default
                // gives "generalplay.fielding.C.minChancesPrimary".
                String keyStem = (this.setComboBox.getSelectedItem().toString().length() == 0 ? "" : "." + this.setComboBox.getSelectedItem().toString());

				LibraryOptions.setInt("generalplay.fielding.C" + keyStem + ".minChancesPrimary", Integer.parseInt(this.cChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.1B" + keyStem + ".minChancesPrimary", Integer.parseInt(this.firstBaseChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.2B" + keyStem + ".minChancesPrimary", Integer.parseInt(this.secondBaseChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.SS" + keyStem + ".minChancesPrimary", Integer.parseInt(this.shortstopChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.3B" + keyStem + ".minChancesPrimary", Integer.parseInt(this.thirdBaseChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.LF" + keyStem + ".minChancesPrimary", Integer.parseInt(this.leftFieldChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.CF" + keyStem + ".minChancesPrimary", Integer.parseInt(this.centerFieldChancesField.getText()));
				LibraryOptions.setInt("generalplay.fielding.RF" + keyStem + ".minChancesPrimary", Integer.parseInt(this.rightFieldChancesField.getText()));
				
				// Read back when the dialog opens, so the next opening starts on this set.
				LibraryOptions.setString("generalplay.fielding.minChancesPrimaryLastSet", this.setComboBox.getSelectedItem().toString());

				dispose();
			} else {
				GameUtils.showErrorMessage("Please enter a valid number between 0 and 2000");
			}

		// else if the user moved to a different set...
		} else if (e.getSource() == this.setComboBox) {
			loadChanceValues();

        // else if the user has added a new set...
        } else if (e.getSource() == this.newSetButton) {
            String newSetName;
            // A null result means the user cancelled, and nothing changes.
            if ((newSetName = JOptionPane.showInputDialog(this, "Create New Min Chances Set", "Enter set name:", JOptionPane.PLAIN_MESSAGE)) != null) {

                // Only spaces are rejected. A name already listed is added again as a second
                // entry.
                if (newSetName.contains(" ")) {
                    GameUtils.showErrorMessage("Set name cannot contain any spaces.");
                } else {
                    // The new set is not stored until OK. Selecting it fires a combo event that
                    // loads its values, which are the built-in defaults unless keys for that name
                    // already exist.
                    this.setComboBox.addItem(newSetName);
                    this.setComboBox.setSelectedItem(newSetName);
                }
            }

        // else if the user has hit delete on a set
        } else if (e.getSource() == this.deleteSetButton) {
            String currentSet = this.setComboBox.getSelectedItem().toString();
            // The empty name is the default set and cannot be deleted.
            if (currentSet.length() > 0) {
                int n = JOptionPane.showConfirmDialog(Main.instance, "Are you sure you want to delete this set? (" + this.setComboBox.getSelectedItem() + ")", "Are You Sure?", JOptionPane.YES_NO_OPTION);
                if (n == JOptionPane.YES_OPTION) {
                    // Removes the stored value of each of the eight positions for this set.
                    for (String position : new String[] {"C", "1B", "2B", "SS", "3B", "LF", "CF", "RF"}) {
                        LibraryOptions.removeKeysEndingWith("generalplay.fielding." + position + "." + currentSet + ".minChancesPrimary");
                    }
                    this.setComboBox.removeItem(currentSet);
                    // Returns to the default set, and the selection event loads its values.
                    this.setComboBox.setSelectedItem("");
                }
            } else {
                GameUtils.showErrorMessage("You cannot delete the default options set");
            }
        // else the escape key: close without saving
        } else {
            dispose();
        }
	}

	@Override
	protected final JRootPane createRootPane() {
		// JDialog's constructor calls this before this class's field initializers run, so it must
		// use only `this` and no fields.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JRootPane rootPane;
		(rootPane = new JRootPane()).registerKeyboardAction(this, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		return rootPane;
	}

	private void loadChanceValues() {
        String keyStem = (this.setComboBox.getSelectedItem().toString().length() == 0 ? "" : "." + this.setComboBox.getSelectedItem().toString());

		// These defaults apply to any set with no stored value for a position.
		this.cChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.C" + keyStem + ".minChancesPrimary", 525) + "");
		this.firstBaseChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.1B" + keyStem + ".minChancesPrimary", 450) + "");
		this.secondBaseChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.2B" + keyStem + ".minChancesPrimary", 250) + "");
		this.shortstopChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.SS" + keyStem + ".minChancesPrimary", 400) + "");
		this.thirdBaseChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.3B" + keyStem + ".minChancesPrimary", 170) + "");
		this.leftFieldChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.LF" + keyStem + ".minChancesPrimary", 100) + "");
		this.centerFieldChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.CF" + keyStem + ".minChancesPrimary", 175) + "");
		this.rightFieldChancesField.setText(LibraryOptions.getIntOrDefault("generalplay.fielding.RF" + keyStem + ".minChancesPrimary", 110) + "");
	}

	/**
	 * True only if all eight fields parse as integers in 0..2000 inclusive. An empty or
	 * non-numeric field makes parseInt throw, which counts as invalid.
	 */
	private boolean validateChanceValues() {
		boolean valid = false;
		try {
			valid = (Integer.parseInt(this.cChancesField.getText()) >= 0 && Integer.parseInt(this.cChancesField.getText()) <= 2000)
			    && (Integer.parseInt(this.firstBaseChancesField.getText()) >= 0 && Integer.parseInt(this.firstBaseChancesField.getText()) <= 2000)
			    && (Integer.parseInt(this.secondBaseChancesField.getText()) >= 0 && Integer.parseInt(this.secondBaseChancesField.getText()) <= 2000)
				&& (Integer.parseInt(this.thirdBaseChancesField.getText()) >= 0 && Integer.parseInt(this.thirdBaseChancesField.getText()) <= 2000)
			    && (Integer.parseInt(this.shortstopChancesField.getText()) >= 0 && Integer.parseInt(this.shortstopChancesField.getText()) <= 2000)
			    && (Integer.parseInt(this.leftFieldChancesField.getText()) >= 0 && Integer.parseInt(this.leftFieldChancesField.getText()) <= 2000)
			    && (Integer.parseInt(this.centerFieldChancesField.getText()) >= 0 && Integer.parseInt(this.centerFieldChancesField.getText()) <= 2000)
			    && (Integer.parseInt(this.rightFieldChancesField.getText()) >= 0 && Integer.parseInt(this.rightFieldChancesField.getText()) <= 2000);
		} catch (NumberFormatException nfe) {
			valid = false;
		}
		return valid;
	}

    /**
     * If selectedOne is not in the list, the non-editable combo keeps its current selection, which
     * is the first added name, so a deleted last set falls back to the first listed set.
     */
    private void reloadSetNames(String selectedOne) {
        // refill the combo box with the stored set names
        this.setComboBox.removeAllItems();

        for (String setName : LibraryOptions.listMinChancesSets()) {
            this.setComboBox.addItem(setName);
        }

        this.setComboBox.setSelectedItem(selectedOne);
    }

	/**
	 * The trailing glue keeps the label and field packed to the left of the row.
	 */
	private Box createChanceRow(String label, JComponent field) {
		Box tempBox;
		Box panel = tempBox = Box.createHorizontalBox();
		JLabel tempLabel = new JLabel(label);
		GameUtils.setFontStyle(tempLabel, Font.BOLD);
		panel.add(tempLabel);
		tempBox.add(Box.createHorizontalStrut(10));
		tempBox.add(field);
		tempBox.add(Box.createHorizontalGlue());
		return panel;
	}
}
