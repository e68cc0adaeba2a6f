package app.ui;

import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Settings editor for running. All 17 controls are number fields, and the control, key and label
 * at each index belong together.
 */
public final class RunningPanel extends EditorPanel
{
	private JComponent[] controls = { this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4),
			this.newDefaultNumberField(4), this.newDefaultNumberField(4) };

	/**
	 * Three of these keys use the "contact." prefix rather than "generalplay.running.". They still
	 * pair by position with the infield hit labels.
	 */
	private String[] settingKeys = { "generalplay.running.chanceForExtraBase",
			"generalplay.running.chanceForExtraBaseOnHitAndRun",
			"generalplay.running.baseSpeedRatingForExtraBase",
			"generalplay.running.bonusForExtraBaseWith2Outs",
			"generalplay.running.bonusFor1BTo3BWhenHitToRF",
			"generalplay.running.extraBaseCloseCall",
			"generalplay.running.penaltyForStealing3B",
			"generalplay.running.penaltyForRunnerHeld",
			"generalplay.running.penaltyForStealOnHitAndRun",
			"generalplay.running.goodJumpFactor",
			"generalplay.running.goodJumpPenaltyVsLHB",
			"contact.infieldHitChanceFast",
			"contact.infieldHitChanceMed",
			"contact.infieldHitChanceSlow",
			"generalplay.running.tagUpChanceFast",
			"generalplay.running.tagUpChanceMed",
			"generalplay.running.tagUpChanceSlow" };

	private String[] values = new String[this.controls.length];

	public RunningPanel(TabBase parent)
	{
		super(parent);

		for (int i = 0; i < this.values.length; i++)
		{
			this.values[i] = "";
		}

		String[] labels = {
				"Probability a runner takes extra base:",
				"Probability a runner takes extra base on hit and run:",
				"Base speed rating for extra base bonus:",
				"Bonus to extra base chance with 2 outs:",
				"Additional bonus for 1st->3rd when hit to RF:",
				"Chance for a close call on extra base:",
				"Penalty when stealing 3B:",
				"Bonus when stealing and not held on 1B:",
				"Penalty to steal rating when hit and run:",
				"Good lead probability adjustment:",
				"Good lead penalty vs. LHP:",
				"Infield hit chance for fast runners:",
				"Infield hit chance for ave runners:",
				"Infield hit chance for slow runners:",
				"Tag up chance for fast runners and med hit:",
				"Tag up chance for ave runners and med hit:",
				"Tag up chance for slow runners and med hit:" };

		this.disableHelp();

		// The 17 equals the number of controls, keys and labels. Change it when a setting is added
		// or removed.
		Box section = this.buildSection(labels, this.controls, this.values, 0,
				17);
		JPanel panel = this.newRowPanel();
		panel.setBorder(GameUtils.createTitledBorder("General Game Play - Running"));
		panel.add(section);

		Box main = Box.createVerticalBox();
		main.add(panel);
		main.add(Box.createHorizontalStrut(5));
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
