package baseball.models;

import app.util.GameUtils;
import bb.gameplay.StatsImporter;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An object representing a set of batting stats for a Player.
 */
public class BatterStats extends PlayerStats {

	/**
	 * Counts kept here alongside the inherited runs, hits, walks, strikeouts, home runs and games,
	 * which this class reads through inherited getters.
	 */
	private int atBats;
	private int stolenBases;
	private int doubles;
	private int triples;
	private int caughtStealing;
	private int sacrificeHits;

	/**
	 * "?" means not yet known, and getBats then takes the player's throwing side. Values used are
	 * R, L and S.
	 */
	private String bats;

	/**
	 * Constructs a BatterStats object.
	 */
	public BatterStats() {
		this(null);
	}

	/**
	 * Constructs a BatterStats object using the given Player.
	 *
	 * @param player
	 *            The Player to use.
	 */
	public BatterStats(Player player) {
		// The insert template has 13 placeholders, in the order prepareSql passes values: AB, R,
		// H, Doubles, Triples, BB, SO, SB, CS, SH, HR, Bats, G. The first column gets a literal
		// NULL, and Bats is the only quoted value.
		super(player, "(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, '%s', %d)",
				"AB = %d, R = %d, H = %d, Doubles = %d, Triples = %d, BB = %d, SO = %d, SB = %d, CS = %d, SH = %d, HR = %d, Bats = '%s', G = %d",
				"BatterStats");

		atBats = 0;
		stolenBases = 0;
		doubles = 0;
		triples = 0;
		caughtStealing = 0;
		sacrificeHits = 0;
		bats = "?";
	}

	/**
	 * Constructs a BatterStats object using the given Player and BatterStats.
	 *
	 * @param player
	 *            The Player to use.
	 * @param stats
	 *            The BatterStats to use.
	 */
	public BatterStats(Player player, BatterStats stats) {
		super(player, stats, "(NULL, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, %d, '%s', %d)",
				"AB = %d, R = %d, H = %d, Doubles = %d, Triples = %d, BB = %d, SO = %d, SB = %d, CS = %d, SH = %d, HR = %d, Bats = '%s', G = %d",
				"BatterStats");

		// Copies only the batting-specific fields. The super constructor takes the rest from
		// stats.
		atBats = stats.atBats;
		stolenBases = stats.stolenBases;
		doubles = stats.doubles;
		triples = stats.triples;
		caughtStealing = stats.caughtStealing;
		sacrificeHits = stats.sacrificeHits;

		bats = stats.bats;
	}

	/**
	 * Adds the batting stats of another BatterStats object to this object's
	 * batting stats.
	 *
	 * @param stats
	 *            The BatterStats to add.
	 */
	public final void add(BatterStats stats) {
		// Bats is left as it is. Only counts are summed.
		super.add(stats);
		atBats += stats.atBats;
		stolenBases += stats.stolenBases;
		doubles += stats.doubles;
		triples += stats.triples;
		caughtStealing += stats.caughtStealing;
		sacrificeHits += stats.sacrificeHits;
	}

	/**
	 * Resets this object's batting stats back to zero.
	 */
	@Override
	public final void reset() {
		super.reset();
		// Bats is kept, so a reset object still reports the same side.
		atBats = 0;
		stolenBases = 0;
		doubles = 0;
		triples = 0;
		caughtStealing = 0;
		sacrificeHits = 0;
	}

	/**
	 * Gets this object's on-base percentage.
	 *
	 * @return The on-base percentage.
	 */
	public final double getOnBasePct() {
		// No plate appearances gives 0 instead of dividing by zero.
		if (getPlateAppearances() == 0) {
			return 0;
		}
		// PA is AB + BB + SH. For example, 30 hits, 10 walks, 100 AB and 2 SH give 40 / 112 ≈
		// 0.357.
		return (double) (getHits() + getWalks()) / (double) (getPlateAppearances());
	}

	/**
	 * Gets this object's slugging percentage.
	 *
	 * @return The slugging percentage.
	 */
	public final double getSluggingPct() {
		if (atBats == 0) {
			return 0;
		}
		// Total bases over at-bats, where the shifts multiply by 2 and 4. For example, 10 singles,
		// 3 doubles, 1 triple and 2 home runs in 50 AB give (10 + 6 + 3 + 8) / 50 = 0.540.
		return (double) (getSingles() + (doubles << 1) + (triples * 3) + (getHomeRuns() << 2)) / (double) (atBats);
	}

	/**
	 * Gets this object's on-base plus slugging.
	 *
	 * @return The on-base plus slugging.
	 */
	public final double getOps() {
		return getOnBasePct() + getSluggingPct();
	}

	/**
	 * Gets this object's number of plate appearances. (At-bats + walks +
	 * sacrifices)
	 *
	 * @return The number of plate appearances.
	 */
	public final int getPlateAppearances() {
		return atBats + getWalks() + sacrificeHits;
	}

	@Override
	public double getStrikeoutRate() {
		// Pitchers are measured against the year's pitcher batting averages, and everyone else
		// against general batting averages.
		RateStats leagueRates = LeagueAverages.getInstance().getBattingRates(getPlayer().getYear());
		if (getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher)) {
			leagueRates = LeagueAverages.getInstance().getPitcherBattingRates(getPlayer().getYear());
		}
		// This call passes false as the second-to-last flag, while the other rates pass true.
		return StatsImporter.computeNormalizedStat(getStrikeouts(), leagueRates.getStrikeoutRate(),
				LibraryOptions.getInt("normalize.hitting.minPA"), getPlateAppearances(),
				LibraryOptions.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, false, false);
	}

	@Override
	public double getWalkRate() {
		RateStats leagueRates = LeagueAverages.getInstance().getBattingRates(getPlayer().getYear());
		if (getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher)) {
			leagueRates = LeagueAverages.getInstance().getPitcherBattingRates(getPlayer().getYear());
		}
		return StatsImporter.computeNormalizedStat(getWalks(), leagueRates.getWalkRate(),
				LibraryOptions.getInt("normalize.hitting.minPA"), getPlateAppearances(),
				LibraryOptions.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true, false);
	}

	@Override
	public double getSingleRate() {
		RateStats leagueRates = LeagueAverages.getInstance().getBattingRates(getPlayer().getYear());
		if (getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher)) {
			leagueRates = LeagueAverages.getInstance().getPitcherBattingRates(getPlayer().getYear());
		}
		return StatsImporter.computeNormalizedStat(getSingles(), leagueRates.getSingleRate(),
				LibraryOptions.getInt("normalize.hitting.minPA"), getPlateAppearances(),
				LibraryOptions.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true, false);
	}

	@Override
	public double getDoubleRate() {
		RateStats leagueRates = LeagueAverages.getInstance().getBattingRates(getPlayer().getYear());
		if (getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher)) {
			leagueRates = LeagueAverages.getInstance().getPitcherBattingRates(getPlayer().getYear());
		}
		double adjustedValue = StatsImporter.computeNormalizedStat(doubles, leagueRates.getDoubleRate(),
				LibraryOptions.getInt("normalize.hitting.minPA"), getPlateAppearances(),
				LibraryOptions.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true, false);
		// Doubles, triples and home runs add an age adjustment and are then floored at minProb /
		// 1000. For example, minProb 5 gives a floor of 0.005.
		double result = adjustedValue + GameUtils.getAgeAdjustment(getPlayer());
		if (result < (LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0)) {
			result = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return result;
	}

	@Override
	public double getTripleRate() {
		RateStats leagueRates = LeagueAverages.getInstance().getBattingRates(getPlayer().getYear());
		if (getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher)) {
			leagueRates = LeagueAverages.getInstance().getPitcherBattingRates(getPlayer().getYear());
		}
		double adjustedValue = StatsImporter.computeNormalizedStat(triples, leagueRates.getTripleRate(),
				LibraryOptions.getInt("normalize.hitting.minPA"), getPlateAppearances(),
				LibraryOptions.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true, false);
		// Same age adjustment and floor as getDoubleRate.
		double result = adjustedValue + GameUtils.getAgeAdjustment(getPlayer());
		if (result < (LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0)) {
			result = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return result;
	}

	@Override
	public double getHomeRunRate() {
		RateStats leagueRates = LeagueAverages.getInstance().getBattingRates(getPlayer().getYear());
		if (getPlayer() != null && getPlayer().getPositions().hasPosition(Position.Pitcher)) {
			leagueRates = LeagueAverages.getInstance().getPitcherBattingRates(getPlayer().getYear());
		}
		double adjustedValue = StatsImporter.computeNormalizedStat(getHomeRuns(), leagueRates.getHomeRunRate(),
				LibraryOptions.getInt("normalize.hitting.minPA"), getPlateAppearances(),
				LibraryOptions.getInt("normalize.hitting.minProb"), Integer.MAX_VALUE, true, false);
		// Same age adjustment and floor as getDoubleRate.
		double result = adjustedValue + GameUtils.getAgeAdjustment(getPlayer());
		if (result < (LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0)) {
			result = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return result;
	}

	/**
	 * Gets the number of times on base by a hit or a walk.
	 *
	 * @return The hits plus walks.
	 */
	public final int getTimesOnBase() {
		return getHits() + getWalks();
	}

	/**
	 * Gets the number of times on base by an error; the real-life stats do not count these.
	 *
	 * @return Zero.
	 */
	public final int getTimesReachedOnError() {
		return 0;
	}

	/**
	 * Gets the batting average.
	 *
	 * @return The batting average.
	 */
	public final double getBattingAverage() {
		if (atBats > 0)
			return (double) (getHits()) / (double) (atBats);
		return 0;
	}

	/**
	 * Gets the number of at-bats.
	 *
	 * @return The number of at-bats.
	 */
	public final int getAtBats() {
		return atBats;
	}

	/**
	 * Gets the number of stolen bases.
	 *
	 * @return The number of stolen bases.
	 */
	public final int getStolenBases() {
		return stolenBases;
	}

	/**
	 * Gets the number of times caught stealing.
	 *
	 * @return The number of times caught stealing.
	 */
	public final int getCaughtStealing() {
		return caughtStealing;
	}

	/**
	 * Gets the number of sacrifice hits.
	 *
	 * @return The number of sacrifice hits.
	 */
	public final int getSacrificeHits() {
		return sacrificeHits;
	}

	/**
	 * Gets the number of doubles.
	 *
	 * @return The number of doubles.
	 */
	@Override
	public final int getDoubles() {
		return doubles;
	}

	/**
	 * Gets the number of triples.
	 *
	 * @return The number of triples.
	 */
	@Override
	public final int getTriples() {
		return triples;
	}

	/**
	 * Gets the side this object's player bats from. (Left, right, or switch)
	 *
	 * @return The side that the player bats from.
	 */
	public final String getBats() {
		// The resolved side is stored, so later calls skip the lookup through pitching stats.
		if (bats.equals("?")) {
			bats = getPlayer().getPitStats().getThrows();
		}
		// Any value other than R, L or S, including one loaded from the database, is treated as
		// switch.
		if (!bats.equals("R") && !bats.equals("L") && !bats.equals("S")) {
			bats = "S";
		}
		return bats;
	}

	/**
	 * Sets the number of at-bats.
	 *
	 * @param value
	 *            The new number of at-bats.
	 */
	public void setAtBats(int value) {
		atBats = value;
	}

	/**
	 * Sets the number of stolen bases.
	 *
	 * @param value
	 *            The new number of stolen bases.
	 */
	public void setStolenBases(int value) {
		stolenBases = value;
	}

	/**
	 * Sets the number of times caught stealing.
	 *
	 * @param value
	 *            The new number of times caught stealing.
	 */
	public void setCaughtStealing(int value) {
		caughtStealing = value;
	}

	/**
	 * Sets the number of sacrifice hits.
	 *
	 * @param value
	 *            The new number of sacrifice hits.
	 */
	public void setSacrificeHits(int value) {
		sacrificeHits = value;
	}

	/**
	 * Sets the number of doubles.
	 *
	 * @param value
	 *            The new number of doubles.
	 */
	public void setDoubles(int value) {
		doubles = value;
	}

	/**
	 * Sets the number of triples.
	 *
	 * @param value
	 *            The new number of triples.
	 */
	public void setTriples(int value) {
		triples = value;
	}

	/**
	 * Sets the side this object's player bats from. (Left, right, or switch)
	 *
	 * @param value
	 *            The new side.
	 */
	public void setBats(String value) {
		bats = value;
	}

	@Override
	public final String toString() {
		String result = super.toString();
		// getBats may fill in and store the side as a side effect.
		return result + String.format(" (%s) (%.3f)", getBats(), getBattingAverage());
	}

	@Override
	protected final String prepareSql(String sqlTemplate) {
		// Argument order must match both templates passed to the constructor. Bats goes through
		// getBats, so "?" is never written.
		return String.format(sqlTemplate, atBats, getRuns(), getHits(), doubles, triples, getWalks(),
				getStrikeouts(), stolenBases, caughtStealing, sacrificeHits, getHomeRuns(), getBats(), getGames());
	}

	public final void loadFromResultSet(ResultSet rs) throws SQLException {
		// Column names match those in the update template. Bats is stored as read and is
		// normalized on the next getBats call.
		setRowId(rs.getInt("BatterStatsID"));
		setAtBats(rs.getInt("AB"));
		setRuns(rs.getInt("R"));
		setHits(rs.getInt("H"));
		setDoubles(rs.getInt("Doubles"));
		setTriples(rs.getInt("Triples"));
		setWalks(rs.getInt("BB"));
		setStrikeouts(rs.getInt("SO"));
		setStolenBases(rs.getInt("SB"));
		setCaughtStealing(rs.getInt("CS"));
		setSacrificeHits(rs.getInt("SH"));
		setHomeRuns(rs.getInt("HR"));
		setBats(rs.getString("Bats"));
		setGames(rs.getInt("G"));
	}
}
