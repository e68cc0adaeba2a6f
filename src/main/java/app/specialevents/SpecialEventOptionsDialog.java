package app.specialevents;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog for setting Special Event options
 * 
 */
public final class SpecialEventOptionsDialog extends JDialog implements ActionListener {

	/** ok button */
	private JButton okButton = new JButton("OK");

	/** Cancel button */
	private JButton cancelButton = new JButton("Cancel");

	/** list of options for Special Events */
	private SpecialEventOption[] options = { 
			new SpecialEventOption(this, "Innings >= ", GameInnings.getInstance(), true),
			new SpecialEventOption(this, "Team runs >= ", TeamRuns.getInstance(), true),
			new SpecialEventOption(this, "Team hits >= ", TeamHits.getInstance(), true),
			new SpecialEventOption(this, "Team errors >= ", TeamErrors.getInstance(), true),
			new SpecialEventOption(this, "Team left on base >= ", LeftOnBase.getInstance(), true),
			new SpecialEventOption(this, "Team double plays turned >= ", DoublePlays.getInstance(), true),
			new SpecialEventOption(this, "Batter home runs >= ", BatterHomeRuns.getInstance(), true),
			new SpecialEventOption(this, "Batter hits >= ", BatterHits.getInstance(), true),
			new SpecialEventOption(this, "Batter RBI >= ", BatterRbi.getInstance(), true),
			new SpecialEventOption(this, "Batter runs scored >= ", BatterRuns.getInstance(), true),
			new SpecialEventOption(this, "Batter stolen bases >= ", BatterStolenBases.getInstance(), true),
			new SpecialEventOption(this, "Fielder errors >= ", FielderErrors.getInstance(), true),
			new SpecialEventOption(this, "Pitcher strike outs >= ", PitcherStrikeouts.getInstance(), true),
			new SpecialEventOption(this, "Batter hits for cycle", BatterCycle.getInstance(), false),
			new SpecialEventOption(this, "Pitcher throws no hitter", PitcherNoHitter.getInstance(), false),
			new SpecialEventOption(this, "Pitcher throws a complete game", PitcherCompleteGame.getInstance(), false)
	};

	/**
	 * Ctor
	 * 
	 * @param parent the parent frame
	 */
	public SpecialEventOptionsDialog(final JFrame parent) {
		super(parent, "Special Event Options");
		// Modal, so the caller blocks until OK or Cancel closes the dialog.
		setModal(true);
		SpecialEventOption option;

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C);

		Box boxMain = Box.createVerticalBox();
		boxMain.setBorder(BorderFactory
				.createCompoundBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10),
						BorderFactory.createLineBorder(Color.black)));

		// Rows appear in the order of the options array, each preceded by a small gap.
		for (SpecialEventOption optn : options) {
			option = optn;
			boxMain.add(Box.createVerticalStrut(5));
			boxMain.add(option.createRow());
		}
		boxMain.add(Box.createVerticalStrut(10));

		Box box = Box.createHorizontalBox();
		box.add(Box.createHorizontalGlue());
		box.add(okButton);
		box.add(Box.createHorizontalStrut(10));
		box.add(cancelButton);
		box.add(Box.createHorizontalStrut(10));

		setLayout(new BorderLayout());
		add(boxMain, BorderLayout.CENTER);
		add(box, BorderLayout.SOUTH);
		setSize(300, 620);
		setLocationRelativeTo(getRootPane());
		// Runs after the rows are built. Each option re-reads its stored preference, so the dialog
		// always opens showing the persisted values, whatever was left in the fields before.
		loadOptions();
	}

	@Override
	public final void actionPerformed(final ActionEvent event) {

		// OK saves every row in array order. A row with a bad number shows an error, but the loop
		// goes on and the dialog still closes, so the other rows are saved.
		if (event.getSource() == okButton) {
			for (SpecialEventOption option : options) {
				option.save();
			}
			setVisible(false);
			dispose();
		} else {
			// Cancel closes without saving. Edits in the fields are dropped, and the events keep
			// the thresholds loaded when the dialog opened.
			setVisible(false);
			dispose();
		}
	}

	/**
	 * Loads all options
	 */
	private void loadOptions() {
		for (SpecialEventOption option : options) {
			option.load();
		}
	}
}
