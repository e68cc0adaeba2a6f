package app.ui;

/**
 * Tab that hosts an OtherPanel in its centre area.
 */
public final class OtherTab extends app.ui.TabBase
{
	public OtherTab(String title)
	{
		super(title);
	}

	@Override
	protected final app.ui.EditorPanel createPanel()
	{
		app.ui.EditorPanel panel = new OtherPanel(this);
		this.add(panel, java.awt.BorderLayout.CENTER);

		return panel;
	}
}
