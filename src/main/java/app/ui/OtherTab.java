package app.ui;

public final class OtherTab extends app.ui.OptionsDialog
{
	public OtherTab(String title)
	{
		super(title);
	}

	@Override
	protected final app.ui.OptionsPanel createPanel()
	{
		app.ui.OptionsPanel panel = new OtherPanel(this);
		this.add(panel, java.awt.BorderLayout.CENTER);

		return panel;
	}
}
