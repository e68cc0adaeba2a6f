package app.ui;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import app.util.GameUtils;

/**
 * Settings editor for other game options. The control, key and label at the same index belong
 * together, so all three must stay in the same order.
 */
public final class OtherPanel extends EditorPanel
{
	/**
	 * Choices for the combo paired with "generalplay.other.roll".
	 */
	private String[] options = { "Never", "Before the play", "After the play",
			"Entered by user" };

	/**
	 * Field initialisers run only after super(parent) returns. These controls therefore do not
	 * exist while the EditorPanel constructor runs.
	 */
	private JComponent[] controls = { newDefaultNumberField(4),
		this.newDefaultNumberField(4),
		this.newDefaultNumberField(4),
		this.newDefaultNumberField(4),
		this.newColorField(), this.newColorField(),
		this.newDefaultNumberField(4),
		new JCheckBox(), this.newDefaultNumberField(4),
		new JComboBox(this.options), new JCheckBox(), new JCheckBox(),
		new JCheckBox(), new JCheckBox() };

	private String[] settingKeys = { "generalplay.other.animationDelay",
			"generalplay.other.playByPlayDelay",
			"generalplay.other.fielderNameFontSize",
			"generalplay.other.playByPlayFontSize",
			"generalplay.other.playByPlayFG", "generalplay.other.playByPlayBG",
			"generalplay.other.statsTableFontSize",
			"generalplay.other.allowGamesOutOfOrder",
			"generalplay.other.inningsInGame", "generalplay.other.roll",
			"generalplay.other.enableBallparkFactors",
			"generalplay.other.enablePopUps", "generalplay.other.enableSounds",
			"generalplay.other.drawBatPitPicsOnField" };

	private String[] values = new String[this.controls.length];

	/** Creates a new instance of OtherPanel */
	public OtherPanel(TabBase parent)
	{
		super(parent);

		for (int i = 0; i < this.values.length; i++)
		{
			this.values[i] = "";
		}

		String[] labels = { "Animation delay:", "Play by play delay:",
				"Fielder/runner/batter name font size:",
				"Play by play font size:", "Play by play foreground color:",
				"Play by play background color:",
				"Font size for tables and lists:",
				"Allow games to be played out of order:",
				"Number of innings in a game:", "Show roll:",
				"Enable ballpark factors:", "Enable player pop-ups:",
				"Enable sound:", "Show Pitcher/Batter Pics" };

		// The 14 passed to buildSection below equals the number of controls, keys and labels.
		// Change it when a setting is added or removed.
		this.disableHelp();

		// get the Box, containing all the labels, controls and help, to add to
		// the screen
		Box section = this.buildSection(labels, this.controls, this.values, 0,
				14);
		JPanel panel = this.newRowPanel();
		panel.setBorder(GameUtils.createTitledBorder("General Game Play - Other"));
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
