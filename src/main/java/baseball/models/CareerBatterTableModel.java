package baseball.models;

import app.Main;
import app.util.PlayerFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A custom data model to show Players' career batting stats.
 */
public final class CareerBatterTableModel extends AbstractTableModel {

	private List players;

	/**
	 * Constructs a CareerBatterTableModel and loads its players.
	 *
	 */
	public CareerBatterTableModel(StatGroup deadball) {
		players = new ArrayList();
		refreshPlayers();
	}

	@Override
	public final int getColumnCount() {
		// The layout comes from the shared CareerBatterColumns singleton, so every such table
		// shows the same columns.
		return CareerBatterColumns.getInstance().getColumnCount2();
	}

	@Override
	public final int getRowCount() {
		return players.size();
	}

	@Override
	public final String getColumnName(int columnIndex) {
		String result = "Error";
		// Indices outside the configured columns give "Error".
		for (int i = 0; i < CareerBatterColumns.getInstance().getColumnCount2(); i++) {
			if (i == columnIndex) {
				result = CareerBatterColumns.getInstance().getColumnName(i);
			}
		}
		return result;
	}

	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		if (players.size() == 0) {
			return "";
		}

		Player player = (Player) players.get(rowIndex);

		if (player == null) {
			return "";
		}

		Object result = "Error";
		for (int i = 0; i < CareerBatterColumns.getInstance().getColumnCount2(); i++) {
			if (i == columnIndex) {
				result = CareerBatterColumns.getInstance().getValueAt(i, player);
				break;
			}
		}
		// A null cell becomes "Error", so getColumnClass, which calls getClass on row 0, never
		// sees null.
		if (result == null) {
			result = "Error";
		}

		return result;
	}

	@Override
	public final Class getColumnClass(int c) {
		return getValueAt(0, c).getClass();
	}

	public final void refreshPlayers() {
		players.clear();
		// Rows are left in the order filterInto adds them, since no sort is applied.
		players = new ArrayList();
		PlayerFilter filter = new PlayerFilter();
		filter.allowZeroGames();
		filter.allowPrimaryRoleOnly();
		filter.filterInto(Main.getLibrary().getPlayers(), players);
		fireTableDataChanged();
	}
}
