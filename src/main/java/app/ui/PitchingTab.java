package app.ui;

public final class PitchingTab extends app.ui.OptionsDialog
{
	public PitchingTab(String title)
	{
		super(title);
	}

	@Override
	protected final app.ui.OptionsPanel createPanel()
	{
		app.ui.OptionsPanel panel = new PitchingPanel(this);
		this.add(panel, java.awt.BorderLayout.CENTER);

		return panel;
	}
}
