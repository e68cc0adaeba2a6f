package app.ui;

import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Settings editor for batting play. The control, key and label at the same index belong together,
 * so the three arrays must keep the same length and order.
 */
public final class BattingPanel extends EditorPanel
{
	/**
	 * Ten number fields come first, then one combo; the combo pairs with the
	 * "generalplay.hitting.pullfactor" key and the "Pull factor:" label.
	 */
	private JComponent[] controls = { this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4),
			this.newComboBox(10, new String[] { "Off", "Low", "Med", "High" }) };

	private String[] settingKeys = { "generalplay.hitting.excellentSHTotal",
			"generalplay.hitting.goodSHTotal",
			"generalplay.hitting.excellentBuntChance",
			"generalplay.hitting.goodBuntChance",
			"generalplay.hitting.poorBuntChance",
			"generalplay.hitting.penaltyForSqueeze",
			"generalplay.hitting.1BBonusWhenHeldR",
			"generalplay.hitting.1BBonusWhenHeldL",
			"generalplay.hitting.1BBonusWhenInfieldIn",
			"generalplay.hitting.1BPenaltyWhenHitAndRun",
			"generalplay.hitting.pullfactor" };

	/**
	 * Holds one value per control and is sized from controls. The constructor blanks every entry
	 * before buildSection reads the array.
	 */
	private String[] values = new String[this.controls.length];

	public BattingPanel(TabBase parent)
	{
		super(parent);

		for (int i = 0; i < this.values.length; i++)
		{
			this.values[i] = "";
		}

		String[] labels = {
				"SH total for Ex bunt rating:",
				"SH total for Gd bunt rating:",
				"Chance for bunt for Ex bunter:",
				"Chance for bunt for Gd bunter:",
				"Chance for bunt for Pr bunter:",
				"Penalty for squeeze play:",
				"1B bonus to RHB when runner on 1B held:",
				"1B bonus to LHB when runner on 1B held:",
				"1B bonus when infield in:",
				"1B penalty when hit and run:",
				"Pull factor:"			
		};

		// The 11 passed to buildSection below equals the number of controls, keys and labels.
		// Change it when a setting is added or removed.
		this.disableHelp();

		// get the Box, containing all the labels, controls and help, to add to
		// the screen
		Box section = this.buildSection(labels, this.controls, this.values, 0,
				11);
		JPanel panel = this.newRowPanel();
		panel.setBorder(GameUtils.createTitledBorder("General Game Play - Batting"));
		panel.add(section);

		Box main = Box.createVerticalBox();
		main.add(panel);

		this.add(main);

		// load after adding field to form
		this.load();
	}

	@Override
	protected final JComponent[] getOptionComponents()
	{
		return this.controls;
	}

	@Override
	protected final String[] getKeys()
	{
		return this.settingKeys;
	}
}
