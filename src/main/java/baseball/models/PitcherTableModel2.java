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
 * A custom data model to show Players' pitching stats.
 */
public final class PitcherTableModel2 extends AbstractTableModel {

	private LineupModel team;
	private List players;

	/**
	 * Constructs a PitcherTableModel2 for the given lineup.
	 *
	 *
	 */
	public PitcherTableModel2(LineupModel team) {
		players = new ArrayList();
		this.team = team;
		refreshPitchers();
	}

	@Override
	public final int getColumnCount() {
		// Columns are the PlayerColumn constants from Throws to Name, matched by getIndex.
		return EnumSet.range(PlayerColumn.Throws, PlayerColumn.Name).size();
	}

	@Override
	public final int getRowCount() {
		return players.size();
	}

	@Override
	public final String getColumnName(int columnIndex) {
		String result = "Error";
		for (PlayerColumn col : EnumSet.range(PlayerColumn.Throws, PlayerColumn.Name)) {
			if (col.getIndex() == columnIndex) {
				result = col.getTitle();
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

		// Column -1 returns the Player itself, for callers that need the row object.
		if (columnIndex == -1) {
			return player;
		}

		Object result = "Error";
		for (PlayerColumn col : EnumSet.range(PlayerColumn.Throws, PlayerColumn.Name)) {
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

	public final void refreshPitchers() {
		players.clear();
		if (team.getTeam() != null) {
			// Four groups share the team, flag and Pitcher rules and differ only on active-only
			// and with-games. Active excludes both, prospects require active-only, injured require
			// with-games, and free require both.
			List active = new ArrayList();
			List prospects = new ArrayList();
			List injured = new ArrayList();
			List free = new ArrayList();

			PlayerFilter activeFilter = new PlayerFilter();
			activeFilter.setTeam(team.getTeam());
			activeFilter.excludeFlaggedG();
			activeFilter.excludeActiveOnly();
			activeFilter.excludeWithGames();
			activeFilter.addRequiredCategory(Position.Pitcher);
			activeFilter.filterInto(Main.getLibrary().getPlayers(), active);

			PlayerFilter prospectFilter = new PlayerFilter();
			prospectFilter.setTeam(team.getTeam());
			prospectFilter.excludeFlaggedG();
			prospectFilter.excludeWithGames();
			prospectFilter.requireActiveOnly();
			prospectFilter.addRequiredCategory(Position.Pitcher);
			prospectFilter.filterInto(Main.getLibrary().getPlayers(), prospects);

			PlayerFilter injuredFilter = new PlayerFilter();
			injuredFilter.setTeam(team.getTeam());
			injuredFilter.excludeFlaggedG();
			injuredFilter.excludeActiveOnly();
			injuredFilter.requireWithGames();
			injuredFilter.addRequiredCategory(Position.Pitcher);
			injuredFilter.filterInto(Main.getLibrary().getPlayers(), injured);

			PlayerFilter freeFilter = new PlayerFilter();
			freeFilter.setTeam(team.getTeam());
			freeFilter.excludeFlaggedG();
			freeFilter.requireWithGames();
			freeFilter.requireActiveOnly();
			freeFilter.addRequiredCategory(Position.Pitcher);
			freeFilter.filterInto(Main.getLibrary().getPlayers(), free);

			// Each group is sorted on its own, so talent order restarts at each group boundary.
			Collections.sort(active, new PlayerComparator(PlayerSortKey.PITTALENTFACTOR));
			Collections.sort(prospects, new PlayerComparator(PlayerSortKey.PITTALENTFACTOR));
			Collections.sort(injured, new PlayerComparator(PlayerSortKey.PITTALENTFACTOR));
			Collections.sort(free, new PlayerComparator(PlayerSortKey.PITTALENTFACTOR));

			// Group order fixes row order: active, prospects, injured, then free.
			players.addAll(active);
			players.addAll(prospects);
			players.addAll(injured);
			players.addAll(free);

			fireTableDataChanged();
		}
	}

	public final Player getPlayerAt(int row) {
		return (Player) players.get(row);
	}
}
