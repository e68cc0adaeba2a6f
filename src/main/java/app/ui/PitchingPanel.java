package app.ui;

import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Settings editor for pitching. Three bounded fields come first, then three number fields, and the
 * keys and labels follow the same order.
 */
public final class PitchingPanel extends EditorPanel
{
	private JComponent[] controls = { this.newBoundedField(4),
			this.newBoundedField(4), this.newBoundedField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4) };

	private String[] settingKeys = { "generalplay.pitching.minStartsForStarters",
			"generalplay.pitching.minGamesForReliever",
			"generalplay.pitching.battersFacedPerInning2",
			"generalplay.pitching.HBPPerWalk", "generalplay.pitching.WPPerBF",
			"generalplay.pitching.PBPerBF" };

	private String[] values = new String[this.controls.length];

	public PitchingPanel(TabBase parent)
	{
		super(parent);

		for (int i = 0; i < this.values.length; i++)
		{
			this.values[i] = "";
		}

		String[] labels = {
				"Minimum starts to qualify as a starter:",
				"Minimum games to qualify as a reliever:",
				"Average batters faced per inning:",
				"Average number of HBP per BB:",
				"Average number of WP per BF:",
				"Average number of PB per BF:"
		};

		this.disableHelp();

		// The 6 equals the number of controls, keys and labels. Change it when a setting is added
		// or removed.
		Box section = this.buildSection(labels, this.controls, this.values, 0, 6);
		JPanel panel = this.newRowPanel();
		panel.setBorder(GameUtils.createTitledBorder("General Game Play - Pitching"));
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
