package app.ui;

import baseball.models.PlayerOptions;

import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * Filter dialog that adds a pitcher-type combo. The chosen entry's text is stored in
 * options.photoUrl.
 */
public final class PitcherTypeDialog extends FilterDialog implements ActionListener {
	private javax.swing.JComboBox pitcherTypeCombo;
	private javax.swing.DefaultComboBoxModel pitcherTypeModel;

	/** Creates a new instance of PitcherTypeDialog */
	public PitcherTypeDialog(String title, PlayerOptions options) {
		super(title, options);
	}

	@Override
	protected final void saveSettings() {
		// call parent to setup most controls
		super.saveSettings();

		// url field was used to hold the types of pitchers
		this.getOptions().photoUrl = this.pitcherTypeCombo.getSelectedItem()
				.toString();
	}

	@Override
	protected final void addControls(JComponent container) {
		// call parent class to setup min, max and so on
		super.addControls(container);
		this.minLabel.setText("Minimum BF:");

		// Assigned during the FilterDialog constructor. These fields have no initialisers, so the
		// values survive this class's own construction.
		this.pitcherTypeModel = new javax.swing.DefaultComboBoxModel();
		this.pitcherTypeCombo = new javax.swing.JComboBox(
				this.pitcherTypeModel);
		this.pitcherTypeCombo.setMaximumSize(new java.awt.Dimension(400, 30));
		this.pitcherTypeCombo
				.setAlignmentX(java.awt.Component.LEFT_ALIGNMENT);
		this.pitcherTypeCombo.setRenderer(new StatsListCellRenderer());

		// A blank first entry means no type filter. The entry text itself is the stored value, so
		// renaming an entry stops saved values from matching it.
		this.pitcherTypeModel.addElement("                 ");
		this.pitcherTypeModel.addElement("Starting Pitchers (Dur > 15)");
		this.pitcherTypeModel.addElement("Relief Pitchers");

		Box temp;

		temp = Box.createHorizontalBox();
		temp.add(new JLabel("Filter by type of pitcher: "));
		temp.add(Box.createHorizontalStrut(10));
		temp.add(this.pitcherTypeCombo);
		temp.add(Box.createHorizontalGlue());

		container.add(temp);
		container.add(Box.createVerticalStrut(60));
		this.pack();
	}

	/**
	 * Selection is by equal text, and a stored value that matches no entry leaves the current
	 * selection.
	 */
	@Override
	protected final void loadSettings() {
		// call parent class to deal with most
		super.loadSettings();

		// url field used to hold pitcher types
		this.pitcherTypeCombo.setSelectedItem(this.getOptions().photoUrl);
	}
}
