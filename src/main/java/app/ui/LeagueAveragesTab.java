package app.ui;

import java.awt.BorderLayout;

public final class LeagueAveragesTab extends TabBase {

	public LeagueAveragesTab(String title) {
		super(title);
	}

	@Override
	protected final EditorPanel createPanel() {
		// The editor is both added to this tab and returned to the base class.
		LeagueAveragesEditor panel = new LeagueAveragesEditor();
		add(panel, BorderLayout.CENTER);
		return panel;
	}
}
