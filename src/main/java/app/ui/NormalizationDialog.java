package app.ui;

import java.awt.BorderLayout;

public final class NormalizationDialog extends TabBase
{
	public NormalizationDialog(String title) 
	{
		super(title);
	}

	@Override
	protected final EditorPanel createPanel()
	{
		NormalizationPanel panel = new NormalizationPanel(this);
		add(panel, BorderLayout.CENTER);
		return panel;
	}
}
