package app.ui;

import java.awt.BorderLayout;

public final class PitcherFatigueTab extends TabBase
{
	public PitcherFatigueTab(String name)
	{
		super(name);
	}
	
	/**
	 * The panel is added in the center and returned to the base tab.
	 */
	protected final EditorPanel createPanel()
	{
		EditorPanel panel = new PitcherFatigueOptionsPanel(this);
		this.add(panel, BorderLayout.CENTER);
		return panel;
	}
}
