package app.ui;

/**
 * Tab that hosts a PitchingPanel in its centre area.
 */
public final class PitchingTab extends app.ui.TabBase
{
	public PitchingTab(String title)
	{
		super(title);
	}

	@Override
	protected final app.ui.EditorPanel createPanel()
	{
		app.ui.EditorPanel panel = new PitchingPanel(this);
		this.add(panel, java.awt.BorderLayout.CENTER);

		return panel;
	}
}
