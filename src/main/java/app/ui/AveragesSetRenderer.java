package app.ui;

import java.awt.Component;

import javax.swing.JList;

public final class AveragesSetRenderer extends StatsListCellRenderer {

	public AveragesSetRenderer(LeagueAveragesEditor editor) {
		// Do nothing
	}

	@Override
	public final Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		String name = value.toString();
		// Names starting with "ML" are shown without that prefix, so "ML1977" reads as "1977".
		// Other names show unchanged.
		if(name.startsWith("ML")) {
			setText(name.substring(2, name.length()));
		}
		return this;
	}
}
