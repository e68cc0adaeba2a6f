package app.ui;

import app.util.GameUtils;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Editor for the pitcher fatigue options. Fields, keys and labels are matched by index, so all
 * three arrays must keep the same length and order.
 */
public final class PitcherFatigueOptionsPanel extends EditorPanel
{
	/**
	 * The fifth entry is a bounded field; all the others are default number fields.
	 */
	private JComponent[] valueFields = {
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newBoundedField(5),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4)
	};
	
	private String[] optionKeys = {
		"generalplay.pitching.fatiguePenalty2",
		"generalplay.pitching.fatiguePenaltyForSO2",
		"generalplay.pitching.maxFatiguePenalty2",
		"generalplay.pitching.pctStarterRest",
		"generalplay.pitching.pctRelieverRest",
		"generalplay.pitching.relieverRestChance",
		"generalplay.pitching.inningsBeforeStarterGetsTired",
		"generalplay.pitching.minDurabilityValue",
		"generalplay.pitching.starterDuraBonus",
		"generalplay.pitching.relieverDuraBonus",
		"generalplay.pitching.runsBeforeStarterShelled"
	};

	/**
	 * This is sized from valueFields and filled with empty strings in the constructor.
	 */
	private String[] valueTexts = new String[this.valueFields.length];

	public PitcherFatigueOptionsPanel(TabBase dialog)
	{
		super(dialog);
		
		for(int i=0;i<this.valueTexts.length; i++)
		{
			this.valueTexts[i] = "";
		}
		
		String[] labels = {
			"OBP fatigue penalty per batter:",
  			"SO fatigue penalty per batter:",
   			"Maximum fatigue penalty:",
   			"Starter's fatigue deduction factor when rested:",
			"Reliever's fatigue deduction factor when rested:",
			"Chance for consecutive relief appearances:",
			"Minimum innings before starter gets tired:",
			"Minimum durability value:",
			"Starter's maximum durability bonus:",
			"Reliever's maximum durability bonus:",
			"Maximum runs before starter considered 'shelled':",			
		};
		
		this.disableHelp();
		
		// The section covers every row from 0 to the number of fields.
		Box box = buildSection(labels, this.valueFields, valueTexts, 0, this.valueFields.length);

		JPanel panel;
		
		(panel = this.newRowPanel()).setBorder(GameUtils.createTitledBorder("Pitcher Fatigue Options"));
		panel.add(box);
		
		(box = Box.createVerticalBox()).add(panel);
		
		this.add(box);
		
		// Values are loaded only after the components exist; getKeys and getOptionComponents
		// supply the pairs.
		this.load();
	}
	
	protected final JComponent[] getOptionComponents()
	{
		return this.valueFields;
	}
	
	protected final String[] getKeys()
	{
		return this.optionKeys;
	}
}
