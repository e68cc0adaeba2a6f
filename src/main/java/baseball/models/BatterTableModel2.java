package baseball.models;

import app.Main;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * A custom data model to show Players' batting stats.
 */
public final class BatterTableModel2 extends AbstractTableModel {

	private List players;
	private LineupModel team;

	/**
	 * Constructs a BatterTableModel2 for the given lineup.
	 *
	 */
	public BatterTableModel2(LineupModel team) {
		players = new ArrayList();
		this.team = team;
		refreshPlayers();
	}

	@Override
	public final int getColumnCount() {
		// Columns are the StatColumn2 constants from Bats to Name. Their getIndex values are
		// expected to run from 0 to count - 1, since lookups match on them.
		return EnumSet.range(StatColumn2.Bats, StatColumn2.Name).size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public final int getRowCount() {
		return players.size();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	@Override
	public final String getColumnName(int columnIndex) {
		String result = "Error";
		// An index no column claims yields "Error".
		for (StatColumn2 col : EnumSet.range(StatColumn2.Bats, StatColumn2.Name)) {
			if (col.getIndex() == columnIndex) {
				result = col.getTitle();
			}
		}
		return result;
	}

	public final Player getPlayerAt(int row) {
		return (Player) players.get(row);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public final Object getValueAt(int rowIndex, int columnIndex) {
		// With no rows, every cell is "", which keeps getColumnClass from failing on row 0.
		if (players.size() == 0) {
			return "";
		}

		Player player = (Player) players.get(rowIndex);

		if (player == null) {
			return "";
		}

		// Column -1 returns the Player itself, for callers that need the row object.
		if (columnIndex == -1) {
			return player;
		}

		Object result = "Error";

		for (StatColumn2 col : EnumSet.range(StatColumn2.Bats, StatColumn2.Name)) {
			if (col.getIndex() == columnIndex) {
				result = col.getValue(player);
				break;
			}
		}

		return result;
	}

	@Override
	public final Class getColumnClass(int c) {
		// The class is taken from row 0, so with no rows every column reports String.
		return getValueAt(0, c).getClass();
	}

	public final void refreshPlayers() {
		players.clear();
		if (team.getTeam() != null) {
			PlayerFilter filter = new PlayerFilter();
			filter.setTeam(team.getTeam());

			filter.excludeFlaggedG();
			filter.addRequiredCategory(Position.Catcher);
			filter.addRequiredCategory(Position.First);
			filter.addRequiredCategory(Position.Second);
			filter.addRequiredCategory(Position.Third);
			filter.addRequiredCategory(Position.Short);
			filter.addRequiredCategory(Position.Left);
			filter.addRequiredCategory(Position.Center);
			filter.addRequiredCategory(Position.Right);
			filter.addRequiredCategory(Position.DH);
			filter.filterInto(Main.getLibrary().getPlayers(), players);

			// Rows follow the BATPBEXTRA comparator after filtering.
			Collections.sort(players, new PlayerComparator(PlayerSortKey.BATPBEXTRA));
		}
		// This is fired even without a team, so the view empties.
		fireTableDataChanged();
	}
}
