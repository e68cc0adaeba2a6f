package app.util;

import app.Main;
import baseball.models.BatterStats;
import baseball.models.FieldingStats;
import baseball.models.LeagueLibrary;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.PositionList;
import baseball.models.Team;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Folds player rows that share a year~lastname~firstname key into one combined row on the total
 * team, and parks the source rows on the dup team.
 */
public final class DuplicateCombiner {
	private Connection connection;
	private Statement statement;
	private LeagueLibrary season;

	/**
	 * The connection is closed even when a merge throws. upgradeDatabase runs only after every key
	 * has merged without error.
	 */
	public final void mergeDuplicates(LeagueLibrary library) throws ClassNotFoundException, SQLException {
		try {
			this.season = library;
			List names;
			this.findDuplicateNames(names = new ArrayList());
			int totalTeamId = GameUtils.getTotalTeam().getRowId();
			System.out.println(totalTeamId);
			Iterator iterator = names.iterator();

			while(iterator.hasNext()) {
				String name = (String)iterator.next();
				// Rows are moved to the dup team before combining. findDuplicateNames skips the
				// dup team, so a later run no longer reports this key.
				this.loadOtherTeamRows(name, totalTeamId);
				this.combineDuplicate(name, totalTeamId);
			}
		} finally {
			Database.closeConnection();
		}

		this.season.upgradeDatabase();
	}

	private void combineDuplicate(String key, int teamId) throws ClassNotFoundException, SQLException {
		System.out.println("Combining duplicates...");
		this.openConnection();
		// key has the form year~lastname~firstname
		String[] parts = key.split("~", -1);
		String year = parts[0];
		String lastName = parts[1];
		String firstName = parts[2];
		String query = "SELECT * FROM player WHERE (year || '~' || lastname || '~' || firstname) = '" + key + "' " + "AND TeamId = " + teamId;
		ResultSet existing;
		// An existing combined row on the total team means this key was merged already, so nothing
		// is added.
		if ((existing = this.statement.executeQuery(query)).next()) {
			;
		} else {
			Player combined = new Player();
			combined.setTeamId(teamId);
			combined.setYear(year);
			combined.setFirstName(firstName);
			combined.setLastName(lastName);
			combined.setActive(1);
			combined.clearRightyBatStatsId(-1);
			combined.clearLeftyBatStatsId(-1);
			combined.clearRightyPitStatsId(-1);
			combined.clearLeftyPitStatsId(-1);
			combined.setGameBatStatsId(-1);
			combined.setGamePitStatsId(-1);
			combined.setCareerBatStatsId(-1);
			combined.setCareerPitStatsId(-1);
			// There is no team filter here. Totals draw on every row with the key, including those
			// just moved to the dup team.
			query = "SELECT * FROM player WHERE (year || '~' || lastname || '~' || firstname) = '" + key + "'";
			ResultSet rows = this.statement.executeQuery(query);
			PositionList positions = new PositionList();
			BatterStats batting = new BatterStats(combined);
			PitcherStats pitching = new PitcherStats(combined);

			while(rows.next()) {
				Player duplicate = new Player();
				duplicate.load(rows);
				batting.add(duplicate.getBatStats());
				pitching.add(duplicate.getPitStats());
				// Bats and throws end up as those of the last row read.
				batting.setBats(duplicate.getBatStats().getBats());
				pitching.setThrows(duplicate.getPitStats().getThrows());
				Iterator positionIterator = duplicate.getPositions().getPositions().iterator();

				while(positionIterator.hasNext()) {
					FieldingStats fielding = (FieldingStats)positionIterator.next();
					positions.mergePosition(fielding);
				}
			}

			// Stats rows are inserted first so their row ids can be stored on the player.
			// Positions need the player's row id, so they are saved last.
			batting.insert(this.connection);
			pitching.insert(this.connection);
			combined.setCombinedBatStatsId(batting.getRowId());
			combined.setCombinedPitStatsId(pitching.getRowId());
			combined.insert(this.connection);
			positions.savePositions(Database.getConnection(Main.getLibrary().getDatabasePath()), combined.getRowId());
		}
	}

	private void findDuplicateNames(List names) throws ClassNotFoundException, SQLException {
		System.out.println("Finding duplicates...");
		Team dupTeam = GameUtils.getDupTeam();
		// PlayerID comes from one row of each group and is only printed.
		String query = "SELECT PlayerID, (year || '~' || lastname || '~' || firstname) AS FullName, COUNT(year || '~' || lastname || '~' || firstname) AS NumOccurrences FROM player WHERE active = 1 AND TeamID <> " + dupTeam.getRowId() + " " + "GROUP BY FullName " + "HAVING ( COUNT(FullName) > 1 )";
		this.openConnection();
		ResultSet resultSet = this.statement.executeQuery(query);

		while(resultSet.next()) {
			// Quotes are doubled so the key can sit inside '...' literals in the later queries.
			names.add(resultSet.getString(2).replaceAll("'", "''"));
			System.out.println("\t" + resultSet.getInt(1) + " " + resultSet.getString(2) + " " + resultSet.getInt(3));
		}

	}

	/**
	 * Every row with the key that is not on the total team, active or not, is reassigned to the
	 * dup team.
	 */
	private void loadOtherTeamRows(String key, int teamId) throws ClassNotFoundException, SQLException {
		this.openConnection();
		String query = "SELECT * FROM player WHERE teamID <> " + teamId + " AND (year || '~' || lastname || '~' || firstname) = '" + key + "'";
		Team dupTeam = GameUtils.getDupTeam();
		ResultSet resultSet = this.statement.executeQuery(query);

		while(resultSet.next()) {
			Player player = new Player();
			player.load(resultSet);
			player.setTeamId(dupTeam.getRowId());
			player.update(this.connection);
		}

	}

	private void openConnection() throws ClassNotFoundException, SQLException {
		Database.closeConnection();
		this.connection = Database.getConnection(this.season.getDatabasePath());
		this.statement = this.connection.createStatement();
	}
}
