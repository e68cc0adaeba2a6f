package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.Division;
import baseball.models.League;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.Position;
import baseball.models.StatGroup;
import baseball.models.Team;

import java.util.List;

import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.table.TableModel;

/**
 * Row filter of the player stats tables: keeps the rows whose player (found by
 * the "ID" column) passes the PlayerOptions set by FilterDialog and its
 * children. Fields of PlayerOptions used: roster = team, team = league,
 * notes = year, sortOrder = minimum PA (batters) or BF (pitchers),
 * isVisible = hide inactive, isEnabled = hide retired, entries = positions,
 * photoUrl = type of pitcher.
 */
public final class PitcherRowFilter extends RowFilter<TableModel, Integer> {

	private final StatGroup group;
	private final boolean batters;
	private final JTable table;
	private PlayerOptions options = new PlayerOptions();

	/**
	 * Creates the filter, with the default options.
	 *
	 * @param group the stats shown by the table (Career: the career stats, else the season's)
	 * @param batters true for a table of batters, false for pitchers
	 * @param table the table, whose "ID" column names the player of a row
	 */
	public PitcherRowFilter(final StatGroup group, final boolean batters, final JTable table) {
		this.group = group;
		this.batters = batters;
		this.table = table;
	}

	public final PlayerOptions getOptions() {
		return this.options;
	}

	public final void setOptions(final PlayerOptions options) {
		this.options = options;
	}

	@Override
	public final boolean include(final Entry<? extends TableModel, ? extends Integer> entry) {
		// The column is found by header name as a view index and then converted to a model index,
		// because Entry values are in model order. A table without an "ID" column keeps all its
		// rows.
		int column = GameUtils.findColumnIndex(this.table.getTableHeader(), "ID");
		if (column < 0) {
			return true;
		}
		Player player;
		try {
			int id = Integer.parseInt(entry.getStringValue(this.table.convertColumnIndexToModel(column)));
			player = Main.getLibrary().getPlayer(id);
		} catch (NumberFormatException e) {
			// Rows with a non-numeric ID are kept, as are rows whose ID is unknown to the library
			// (the null check below).
			return true;
		}
		return player == null || accepts(player);
	}

	private boolean accepts(final Player player) {
		Team team = player.getRoles();

		if (this.options.isVisible && player.getActive() == 0) {
			return false;
		}
		if (this.options.isEnabled && player.getRetired() == 1) {
			return false;
		}
		// Teams are matched by row id, not by identity. When a team is chosen, a player with no
		// team is dropped.
		if (this.options.roster != null && (team == null || team.getRowId() != this.options.roster.getRowId())) {
			return false;
		}
		if (this.options.team != null && !inLeague(team, this.options.team)) {
			return false;
		}
		// The year is compared as trimmed text. A null or blank value turns this filter off.
		if (this.options.notes != null && this.options.notes.trim().length() > 0
				&& !this.options.notes.trim().equals(player.getYear())) {
			return false;
		}
		// A value of zero or less turns off the minimum.
		if (this.options.sortOrder > 0 && getPlateAppearances(player) < this.options.sortOrder) {
			return false;
		}
		// The position filter applies only to batter tables. An empty list means any position.
		// Each element must be a Position.
		if (this.batters && !this.options.entries.isEmpty() && !hasPosition(player, this.options.entries)) {
			return false;
		}
		if (!this.batters && this.options.photoUrl != null) {
			// starters are the pitchers of durability above 15, relievers the others
			boolean starter = player.getPitStats().getStarterDurability() > 15;
			// A durability of exactly 15 counts as relief. Values other than "Starting..." or
			// "Relief..." filter nothing.
			if (this.options.photoUrl.startsWith("Starting") && !starter) {
				return false;
			}
			if (this.options.photoUrl.startsWith("Relief") && starter) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Gets the plate appearances of a batter, or the batters faced by a pitcher, in the table's stats.
	 */
	private int getPlateAppearances(final Player player) {
		// Every group other than Career, including Fielding, reads the season stats.
		if (this.group == StatGroup.Career) {
			return this.batters ? player.getPitcherStats().plateAppearances()
					: player.getCatcherStats().getBattersFaced();
		}
		return this.batters ? player.getBatStats().getPlateAppearances() : player.getPitStats().estimatePitchCount();
	}

	/**
	 * A null team, or a division the library cannot find, counts as outside the league, so the row
	 * is dropped.
	 */
	private static boolean inLeague(final Team team, final League league) {
		final Division division = team == null ? null : Main.getLibrary().getDivision(team.getDivisionId());
		return division != null && division.getLeagueId() == league.getRowId();
	}

	private static boolean hasPosition(final Player player, final List positions) {
		for (Object o : positions) {
			if (player.getPositions().hasPosition((Position) o)) {
				return true;
			}
		}
		return false;
	}
}
