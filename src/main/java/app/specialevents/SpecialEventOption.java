package app.specialevents;

import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JTextField;

import app.util.GameUtils;

/**
 * Component for a special event option.
 *
 */
final class SpecialEventOption {

	/** checkbox */
	private JCheckBox checkBox;

	/** text box for the threshold value */
	private JTextField thresholdField;

	/** special event */
	private SpecialEvent event;

	/** true if this special event option has a threshold value */
	private boolean hasThreshold;

	/**
	 * Ctor
	 * 
	 * @param dlog         the parent dialog for this option
	 * @param checkBoxText the text/label to apply to the option
	 * @param event        the special event associated with this option
	 * @param hasThreshold true if the option has a threshold number associated with
	 *                     it
	 */
	SpecialEventOption(final SpecialEventOptionsDialog dlog, final String checkBoxText, final SpecialEvent event,
			final boolean hasThreshold) {

		this.hasThreshold = hasThreshold;
		checkBox = new JCheckBox(checkBoxText);

		if (this.hasThreshold) {
			// The field exists only for options with a threshold. It stays null otherwise, which
			// is why every later use is guarded by hasThreshold.
			thresholdField = new JTextField(2);
			thresholdField.setMaximumSize(new Dimension(50, 30));
		}
		this.event = event;
	}

	/**
	 * Constructs the control for this option
	 * 
	 * @return the control for the options' thresholds
	 */
	final Box createRow() {

		Box value = Box.createHorizontalBox();
		value.add(Box.createHorizontalStrut(10));
		value.add(checkBox);

		if (hasThreshold) {
			value.add(Box.createHorizontalStrut(10));
			value.add(Box.createHorizontalGlue());
			value.add(thresholdField);
			value.add(Box.createHorizontalStrut(10));
		} else {
			value.add(Box.createHorizontalGlue());
		}
		return value;
	}

	/**
	 * Loads the chosen event option
	 */
	final void load() {
		event.load();
		// The checkbox mirrors the -99 sentinel: any threshold above it shows as checked.
		checkBox.setSelected(event.getThreshold() > -99);

		// A disabled event leaves the field untouched rather than showing -99.
		if (hasThreshold && event.getThreshold() > -99) {
			thresholdField.setText(event.getThreshold() + "");
		}
	}

	/**
	 * Saves the chosen event option
	 */
	final void save() {

		try {
			if (hasThreshold) {
				if (checkBox.isSelected()) {
					// Blank or non-numeric text throws before setThreshold runs, so the event
					// keeps its previous threshold and only the error message is shown.
					event.setThreshold(Integer.parseInt(thresholdField.getText()));
				} else {
					// Unchecking stores -99, which disables the event and persists that state.
					event.setThreshold(-99);
				}
			} else {
				// Options without a field store 1 when checked; for these only the enabled state
				// matters.
				event.setThreshold(checkBox.isSelected() ? 1 : -99);
			}
		} catch (NumberFormatException nfe) {
			GameUtils.showErrorMessage("Please enter a valid integer");
		}
	}
}
