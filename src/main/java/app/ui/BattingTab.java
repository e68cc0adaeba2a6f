package app.ui;

/**
 * Tab that hosts a BattingPanel in its centre area.
 */
public final class BattingTab extends app.ui.TabBase
{
	public BattingTab(String title)
	{
		super(title);
	}

	@Override
	protected final app.ui.EditorPanel createPanel()
	{
		app.ui.EditorPanel panel = new BattingPanel(this);
		this.add(panel, java.awt.BorderLayout.CENTER);

		return panel;
	}
}
