package app.ui;

import java.awt.BorderLayout;

public final class PitcherFatigueTab extends OptionsDialog
{
	public PitcherFatigueTab(String name)
	{
		super(name);
	}
	
	protected final OptionsPanel createPanel()
	{
		OptionsPanel panel = new PitcherFatigueOptionsPanel(this);
		this.add(panel, BorderLayout.CENTER);
		return panel;
	}
}
