package app.ui;

public final class BattingTab extends app.ui.OptionsDialog
{
	public BattingTab(String title)
	{
		super(title);
	}

	@Override
	protected final app.ui.OptionsPanel createPanel()
	{
		app.ui.OptionsPanel panel = new BattingPanel(this);
		this.add(panel, java.awt.BorderLayout.CENTER);

		return panel;
	}
}
