package bb.gameplay;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import app.util.StatsFileReader;
import baseball.models.BatterStats;
import baseball.models.FieldingStats;
import baseball.models.LeagueLibrary;
import baseball.models.LibraryOptions;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.PositionList;
import baseball.models.RecordHandler;

import java.io.BufferedReader;
import java.io.FileReader;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

/**
 * Imports batting, pitching and fielding statistics from comma separated
 * value files into the library.
 */
public class StatsImporter {
	/**
	 * Progress counters passed to the listener. totalLines excludes the header; currentLine counts
	 * records handled so far.
	 */
	private int totalLines = 0, currentLine = 0;
	/**
	 * The library.
	 */
	private LeagueLibrary library = null;

	/**
	 * The import log.
	 */
	protected StatsFileReader importLog = null;

	/**
	 * May be null, in which case reportProgress sends nothing.
	 */
	private RecordHandler progressListener = null;

	/**
	 * Instantiates a new comma separated value importer.
	 * 
	 * @param currentLibrary
	 *            the current library
	 * @param instance
	 *            the progress listener, may be null
	 */
	public StatsImporter(LeagueLibrary currentLibrary, RecordHandler instance) {
		super();
		this.library = currentLibrary;
		this.progressListener = instance;
		this.importLog = new StatsFileReader(true);
	}

	/**
	 * Imports a comma separated value file.
	 * 
	 * @param formatFileName
	 *            the name of the format file used to decode the CSV input
	 * @param csvFileName
	 *            the name of the CSV file being imported
	 * @param year
	 *            the libraryYear of the league
	 * @param abbreviation
	 *            the abbreviation of the team
	 * @param position
	 *            the position
	 */
	public final void importFielding(String formatFileName, String csvFileName,
			String year, String abbreviation, int position) {
		importFile(formatFileName, csvFileName, year, abbreviation, position,
				ImportKind.Fielding);
	}

	/**
	 * Imports a comma separated value file.
	 * 
	 * @param formatFileName
	 *            the name of the format file used to decode the CSV input
	 * @param csvFileName
	 *            the name of the CSV file being imported
	 * @param year
	 *            the libraryYear of the league
	 * @param abbreviation
	 *            the abbreviation of the team
	 */
	public final void importBatting(String formatFileName, String csvFileName,
			String year, String abbreviation) {
		// Batting and pitching pass -1 because the position only matters for fielding records.
		importFile(formatFileName, csvFileName, year, abbreviation, -1,
				ImportKind.Batter);
	}

	/**
	 * Imports a comma separated value file.
	 * 
	 * @param formatFileName
	 *            the name of the format file used to decode the CSV input
	 * @param csvFileName
	 *            the name of the CSV file being imported
	 * @param year
	 *            the libraryYear of the league
	 * @param abbreviation
	 *            the abbreviation of the team
	 */
	public final void importPitching(String formatFileName, String csvFileName,
			String year, String abbreviation) {
		importFile(formatFileName, csvFileName, year, abbreviation, -1,
				ImportKind.Pitcher);
	}

	/**
	 * Does nothing by default; subclasses may override it.
	 */
	public void onFinish() throws ClassNotFoundException, SQLException {
	}

	/**
	 * Import format file.
	 * 
	 * @param formatFileName
	 *            the format file name
	 * @param csvFileName
	 *            the CSV file name
	 * @param forceYear
	 *            the force year
	 * @param forcedTeam
	 *            the forced team
	 * @param position
	 *            the position
	 * @param kind
	 *            the kind
	 */
	private void importFile(String formatFileName, String csvFileName,
			String forceYear, String forcedTeam, int position, ImportKind kind) {
		try {
			if (kind == ImportKind.Batter) {
				this.importLog.loadBattingFormat(formatFileName);
			} else if (kind == ImportKind.Pitcher) {
				this.importLog.loadPitchingFormat(formatFileName);
			} else {
				this.importLog.loadFieldingFormat(formatFileName);
			}

			// Set after the format is loaded and before any line is parsed.
			importLog.setForcedYear(forceYear);
			importLog.setForcedTeamName(forcedTeam);

			BufferedReader reader = null;
			Player player = null;
			// One stats record of each kind for each line of the file
			BatterStats batStats = new BatterStats();
			PitcherStats pitStats = new PitcherStats();

			try {
				// Subtracts one for the header line, which is skipped just below.
				totalLines = GameUtils.countLines(csvFileName) - 1;
				reader = new BufferedReader(new FileReader(csvFileName));
				currentLine = 0;

				int ignorePlayerColumns = 0;
				String record = null;

				// Skip the header columns
				reader.readLine();

				// Skips blank lines and lines starting with a comma; the same skip runs after each
				// record.
				while ((record = reader.readLine()) != null) {
					if (!record.isEmpty() && !record.startsWith(",")) {
						break;
					}
				}

				while (record != null) {
					// StringTokenizer merges adjacent delimiters, so each empty field gets a space
					// first. For example "a,,b" becomes "a, , b", which gives the tokens "a", "0"
					// and "b" once trimmed and defaulted.
					record = record.replace(",,", ", , ");
					record = GameUtils.toAscii(record);

					currentLine++;

					final StringTokenizer tokenizer = new StringTokenizer(record,
							",");

					// A fresh player and fresh stats for each record, so no values carry over from
					// the previous line.
					player = new Player();
					batStats = new BatterStats(player);
					pitStats = new PitcherStats(player);
					final FieldingStats fieldingStats = new FieldingStats(position,
							0, 0);
					final PositionList positions = new PositionList();

					while (tokenizer.hasMoreElements()) {
						String field = tokenizer.nextToken().trim();

						if (field.isEmpty()) {
							field = "0";
						}

						if (kind == ImportKind.Batter) {
							importLog.parseBattingLine(ignorePlayerColumns, player,
									batStats, field);
							importLog.parseBattingValue(ignorePlayerColumns,
									batStats, positions, field);
						} else if (kind == ImportKind.Pitcher) {
							importLog.parsePitchingLine(ignorePlayerColumns,
									player, pitStats, field);
							importLog.parsePitchingValue(ignorePlayerColumns,
									pitStats, field);
						} else {
							importLog.parseFieldingLine(ignorePlayerColumns,
									player, field);
							importLog.parseFieldingValue(ignorePlayerColumns,
									fieldingStats, field);
						}

						// The column index within the current record; it is reset to 0 before the
						// next one.
						ignorePlayerColumns++;
					}

					// Hook for subclasses; the default here excludes nobody.
					if (!this.isPlayerExcluded(player)) {
						if (kind == ImportKind.Batter) {
							this.addBattingRecord(player, batStats, positions);
						} else if (kind == ImportKind.Pitcher) {
							this.addPitchingRecord(player, pitStats, positions);
						} else {
							this.addFieldingRecord(player, fieldingStats);
						}
					} else {
						this.reportProgress(String.format("Skipping %s ...", player));
					}

					ignorePlayerColumns = 0;

					while ((record = reader.readLine()) != null) {
						if (!record.isEmpty() && !record.startsWith(",")) {
							break;
						}
					}
				}
			} catch (final Exception e) {
				e.printStackTrace();
				// Rethrown after printing; the finally block still closes the reader and the
				// database first.
				throw e;
			} finally {
				if (reader != null) {
					reader.close();
				}

				Database.close();
			}
		} catch (final Throwable thrown) {
			// Passes checked exceptions on without declaring them on this method.
			throw sneakyThrow(thrown);
		}
	}

	protected boolean isPlayerExcluded(Player player)
			throws ClassNotFoundException, SQLException {
		return false;
	}

	/**
	 * Adds the batting record.
	 * 
	 * @param player
	 *            the player
	 * @param batStats
	 *            the bat stats
	 * @param positions
	 *            the positions
	 * 
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addBattingRecord(Player player, BatterStats batStats,
			final PositionList positions) throws ClassNotFoundException,
			SQLException {
		// findPlayerIds with false throws on more than one match, so this list always holds
		// exactly one entry: an existing id or -1 for not found.
		for (final int id : this.findPlayerIds(player, false)) {
			if (id >= 0) {
				updateBattingStats(id, batStats);
				final Player existing = this.getPlayer(id);
				// The imported age replaces the stored one only when it is positive.
				existing.setAge(player.getAge() > 0 ? player.getAge() : existing.getAge());
				player = existing;
			} else if (id == -1) {
				this.reportProgress(String.format(
						"Inserting %s, %s with combined batting stats.", player
								.getLastName(), player.getFirstName()));
				// The stats row is inserted first so its row id can be stored on the player before
				// the player is inserted.
				batStats.insert(Database.connect(library.getDatabasePath()));
				Main.getLibrary().addBatterStats(batStats);
				player.setCombinedBatStatsId(batStats.getRowId());
				player.insert(Database.connect(library.getDatabasePath()));
			}

			this.savePlayer(player);
			// Needs the player's row id, which is set by now on both the existing and the inserted
			// path.
			positions.savePositions(Database.connect(library.getDatabasePath()),
					player.getRowId());
			Main.getLibrary().setPositions(player.getRowId(), positions);

		}
	}

	/**
	 * Adds the pitching record.
	 * 
	 * @param player
	 *            the player
	 * @param pitStats
	 *            the pit stats
	 * @param positions
	 *            the positions
	 * 
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addPitchingRecord(Player player, PitcherStats pitStats,
			final PositionList positions) throws ClassNotFoundException,
			SQLException {
		for (final int id : this.findPlayerIds(player, false)) {
			if (id >= 0) {
				updatePitchingStats(id, pitStats);
				final Player existing = this.getPlayer(id);
				existing.setAge(player.getAge() > 0 ? player.getAge() : existing.getAge());
				player = existing;
			} else if (id == -1) {
				this.reportProgress(String.format(
						"Inserting %s, %s with new combined pitching stats.",
						player.getLastName(), player.getFirstName()));
				pitStats.insert(Database.connect(library.getDatabasePath()));
				Main.getLibrary().addPitcherStats(pitStats);
				player.setCombinedPitStatsId(pitStats.getRowId());
				player.insert(Database.connect(library.getDatabasePath()));
			}

			this.savePlayer(player);
			// position 1 (pitcher)
			positions.addPosition(new FieldingStats(1, 0, 0));
			positions.savePositions(Database.connect(library.getDatabasePath()),
					player.getRowId());
		}
	}

	/**
	 * Adds the fielding record.
	 * 
	 * @param player
	 *            the player
	 * @param fieldingStats
	 *            the fielding stats
	 * 
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	private void addFieldingRecord(Player player, FieldingStats fieldingStats)
			throws ClassNotFoundException, SQLException {
		// Fielding never creates players; a record with no matching player is only reported.
		for (final int id : this.findPlayerIds(player, false)) {
			if (id >= 0) {
				updateFieldingStats(id, fieldingStats);
				player = this.getPlayer(id);
			} else {
				this
						.reportProgress(String
								.format(
										"Skipping %s, %s fielding because player is not in the database.",
										player.getLastName(), player
												.getFirstName()));
			}
		}
	}

	/**
	 * Computes a rate stat. A sample smaller than the base size is filled up
	 * with a penalized weight; the result is clamped to the given bounds.
	 * 
	 * @param leftValue
	 *            the numerator of the rate
	 * @param baseLeftValue
	 *            the weight used for the missing part of the sample
	 * @param baseRightValue
	 *            the base sample size
	 * @param normalizedValue
	 *            the actual sample size, the denominator of the rate
	 * @param minimumValue
	 *            the lower bound, in thousandths
	 * @param maximumValue
	 *            the upper bound, in thousandths
	 * @param recentHot
	 *            multiply the weight by the penalty (true) or divide it by
	 *            the penalty (false)
	 * @param isPitcher
	 *            use the pitchers' penalty option
	 * 
	 * @return the normalized stat
	 */
	public static double computeNormalizedStat(int leftValue,
			double baseLeftValue, int baseRightValue, int normalizedValue,
			int minimumValue, int maximumValue, boolean recentHot,
			boolean isPitcher) {
		final double penalty;

		if (isPitcher) {
			// The options are read in thousandths; for example 800 gives a penalty of 0.8.
			penalty = LibraryOptions.getInt("normalize.penaltyPitchers") / 1000D;
		} else {
			penalty = LibraryOptions.getInt("normalize.penalty") / 1000D;
		}

		// Weight for the missing part of the sample
		double factor = (recentHot) ? (baseLeftValue * penalty)
				: (baseLeftValue * (1 / penalty));
		double stat = ((double) leftValue) / normalizedValue;
		double missing, add;

		// The sample is smaller than the base size, so the rest is filled in
		// with the weighted value
		if (normalizedValue < baseRightValue) {
			missing = baseRightValue - normalizedValue;
			add = GameUtils.roundDecimals(missing * factor);

			if (add != 0D) {
				stat = ((double) leftValue + add)
						/ ((double) normalizedValue + missing);
			}
		}

		// The bounds arrive in thousandths; for example 150 and 400 limit the result to 0.150 to
		// 0.400.
		final double min = minimumValue / 1000D;
		final double max = maximumValue / 1000D;

		// This string is "NaN" only when stat is NaN, which happens for 0/0 with no padding. It
		// then becomes 0 and is raised to the minimum below. A positive numerator over 0 gives
		// Infinity, which is clamped to the maximum.
		if ((stat + "").equals("NaN")) {
			stat = 0D;
		}

		if (stat < min) {
			stat = min;
		} else if (stat > max) {
			stat = max;
		}

		return GameUtils.roundDecimals(stat);
	}

	protected List<Integer> findPlayerIds(final Player player,
			final boolean acrossMultipleTeams) {
		try {
			final List<Integer> ids = new ArrayList<Integer>();
			final String query;

			// The age is matched only when it is known (positive); otherwise any age matches.
			if (player.getAge() > 0) {
				query = "SELECT PlayerID FROM Player WHERE "
						+ "Year = ? AND TeamID = ? AND FirstName = ? AND LastName = ? AND Age = ?;";
			} else {
				query = "SELECT PlayerID FROM Player WHERE "
						+ "Year = ? AND TeamID = ? AND FirstName = ? AND LastName = ?;";
			}

			final PreparedStatement statement = Database.connect(
					Main.getLibrary().getDatabasePath()).prepareStatement(query);

			try {
				statement.setString(1, String.valueOf(player.getYear()));
				statement.setObject(2, player.getTeamId());
				statement.setString(3, player.getFirstName());
				statement.setString(4, player.getLastName());

				if (player.getAge() > 0) {
					statement.setString(5, String.valueOf(player.getAge()));
				}

				// The result set is closed along with the statement in the finally block.
				final ResultSet results = statement.executeQuery();

				while (results.next()) {
					ids.add(results.getInt("PlayerID"));
				}
			} finally {
				statement.close();
			}

			// More than one match on one team is an error unless matches across teams are allowed.
			if (ids.size() > 1 && !acrossMultipleTeams) {
				throw new Exception(
						String
								.format(
										"Your library contains two players with the same name on the same team (%s).",
										player));
			} else if (ids.size() == 0) {
				// -1 stands for "not found", so callers always get at least one entry.
				ids.add(-1);
			}

			return ids;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	/**
	 * Update batting stats.
	 * 
	 * @param id
	 *            the player id
	 * @param batStats
	 *            the batter stats record
	 * 
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected void updateBattingStats(int id, BatterStats batStats)
			throws ClassNotFoundException, SQLException {
		final Player player = this.getPlayer(id);

		this
				.reportProgress(String.format(
						"Updating %s, %s with new combined batting stats.",
						player.getLastName(), player.getFirstName()));

		// An existing combined row is reset and then filled with the imported values, so the
		// import replaces the old totals instead of adding to them.
		if (player.getCombinedBatStatsId() >= 0) {
			final BatterStats combinedStats = player.getBatStats();

			combinedStats.reset();
			combinedStats.add(batStats);
			combinedStats.update(Database.connect(this.library
					.getDatabasePath()));
			player.update(Database.connect(library.getDatabasePath()));
		} else {
			// No combined row yet: the imported stats are inserted and linked to the player.
			batStats.insert(Database.connect(this.library.getDatabasePath()));
			Main.getLibrary().addBatterStats(batStats);
			player.setCombinedBatStatsId(batStats.getRowId());
			player.update(Database.connect(this.library.getDatabasePath()));
		}
	}

	/**
	 * Update pitching stats.
	 * 
	 * @param id
	 *            the player id
	 * @param statCache
	 *            the stat cache for the pitcher
	 * 
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected void updatePitchingStats(int id, PitcherStats statCache)
			throws ClassNotFoundException, SQLException {
		final Player player = this.getPlayer(id);

		this
				.reportProgress(String.format(
						"Updating %s, %s with new combined pitching stats.",
						player.getLastName(), player.getFirstName()));

		PitcherStats pitchingStats = player.getPitStats();
		// -1 means no stored pitching row, which covers both a null stats object and one never
		// inserted.
		int pitchingStatsId = -1;

		if (pitchingStats != null) {
			if (pitchingStats.getRowId() != -1) {
				pitchingStatsId = pitchingStats.getRowId();
			}
		}

		if (pitchingStatsId >= 0) {
			PitcherStats combinedStats = player.getPitStats();

			combinedStats.reset();
			combinedStats.add(statCache);
			combinedStats.update(Database.connect(library.getDatabasePath()));
			player.update(Database.connect(library.getDatabasePath()));
		} else {
			statCache.insert(Database.connect(this.library.getDatabasePath()));
			Main.getLibrary().addPitcherStats(statCache);
			player.setCombinedPitStatsId(statCache.getRowId());
			player.update(Database.connect(this.library.getDatabasePath()));
		}
	}

	/**
	 * Update fielding stats.
	 * 
	 * @param id
	 *            the player id
	 * @param positionStat
	 *            the position stat
	 * 
	 * @throws ClassNotFoundException
	 *             the class not found exception
	 * @throws SQLException
	 *             the SQL exception
	 */
	protected void updateFieldingStats(int id, FieldingStats positionStat)
			throws ClassNotFoundException, SQLException {
		final Player player = this.getPlayer(id);

		this.reportProgress(String.format(
				"Updating %s, %s with new fielding stats.", player
						.getLastName(), player.getFirstName()));

		final PositionList positions = player.getPositions();

		// A position the player lacks is added first, so getFielding below finds an entry.
		if (!positions.hasPosition(positionStat.getPosition())) {
			positions.addPosition(positionStat);
		}

		// Only chances and errors are overwritten on an existing entry; its other values are kept.
		positions.getFielding(positionStat.getPosition()).setChances(
				positionStat.getChances());

		positions.getFielding(positionStat.getPosition()).setErrors(
				positionStat.getErrors());

		positions.savePositions(Database.connect(this.library.getDatabasePath()),
				player.getRowId());

		player.update(Database.connect(this.library.getDatabasePath()));
	}

	private void savePlayer(Player player) {
		library.addPlayer(player);
	}

	/**
	 * Gets the database path of the library.
	 * 
	 * @return the database path of the library
	 */
	protected final String getLibraryName() {
		return this.library.getDatabasePath();
	}

	/**
	 * Gets the player.
	 * 
	 * @param playerId
	 *            the player id
	 * 
	 * @return the player
	 */
	protected final Player getPlayer(int playerId) {
		return this.library.getPlayer(playerId);
	}

	/**
	 * Report progress.
	 * 
	 * @param message
	 *            the message
	 */
	protected final void reportProgress(String message) {
		if (this.progressListener != null) {
			this.progressListener.handleRecord(0, totalLines, currentLine,
					message);
		}
	}

	/**
	 * Find player ids across multiple teams. When the player is found on more
	 * than one team, the user is asked whether to go on.
	 * 
	 * @param player
	 *            the player to import
	 * @param ignoreMultipleTeams
	 *            true to skip the prompt when the player is found on more
	 *            than one team
	 * 
	 * @return the list
	 */
	protected static List<Integer> findPlayerIdsAcrossTeams(
			final Player player, final boolean ignoreMultipleTeams) {
		try {
			final List<Integer> ids = new ArrayList<Integer>();

			try {
				// Unlike findPlayerIds, this ignores the team and age and matches on year and name
				// only.
				final String query = "SELECT PlayerID FROM Player WHERE "
						+ "Year = ? AND FirstName = ? AND LastName = ?;";
				final PreparedStatement statement = Database.connect(
						Main.getLibrary().getDatabasePath()).prepareStatement(query);

				try {
					statement.setString(1, String.valueOf(player.getYear()));
					statement.setString(2, player.getFirstName());
					statement.setString(3, player.getLastName());

					final ResultSet results = statement.executeQuery();

					while (results.next()) {
						ids.add(results.getInt("PlayerID"));
					}
				} finally {
					statement.close();
				}

				if (ids.size() > 1 && !ignoreMultipleTeams) {
					final String message = String
							.format(
									"Your library contains the same player on more than one team (%s).\n\n"
											+ "Would you like to continue?\n\n"
											+ "If you click 'Yes', the duplicate players will be updated with the exact same stats.\n"
											+ "If you click 'No', the import will be cancelled so you can rename the duplicate players and try the import again.",
									player);
					final int choice = JOptionPane.showConfirmDialog(Main.instance,
							message, "Duplicate Players",
							JOptionPane.YES_NO_OPTION);

					// Only No cancels the import; Yes, or closing the dialog, continues with every
					// match.
					if (choice == JOptionPane.NO_OPTION) {
						throw new Exception(
								"Please rename the duplicate players and try again.");
					}
				}
			} finally {
				// Closes the database even when the query fails or the user cancels.
				Database.close();
			}

			// -1 stands for "not found", as in findPlayerIds.
			if (ids.size() == 0) {
				ids.add(-1);
			}

			return ids;
		} catch (final Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public StatsImporter() {
	}

	/**
	 * Rethrows any throwable, checked or not, without declaring it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			final Throwable thrown) throws T {
		// At the call sites T is inferred as RuntimeException, so nothing needs declaring. The
		// cast is erased, so the original throwable is thrown unchanged. The return type only lets
		// callers write "throw sneakyThrow(...)"; this method never returns.
		throw (T) thrown;
	}
}
