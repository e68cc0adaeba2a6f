package baseball.models;

import bb.gameplay.StatsImporter;
import app.util.GameUtils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Pitching statistics class.
 */
public class PitcherStats extends PlayerStats {
  /**
   * Per-pitcher totals stored in the PitcherStats table.
   */
  private int gamesStarted = 0;
  private int completeGames = 0;
  private int saves = 0;
  private double inningsPitched = 0.0;
  private double earnedRuns = 0.0;
  /**
   * getThrows turns "?" or any other value into R.
   */
  private String throwingHand = "?";

  public PitcherStats() {
    this(null);
  }

  public PitcherStats(Player player) {
    // The placeholder order must match the argument order in prepareSql: GS, SV, CG, R, H, HR, ER,
    // IP, SO, BB, Throws, G. Both templates are filled by that one method.
    super(player, "(NULL, %d, %d, %d, %d, %d, %d, %f, %f, %d, %d, '%s', %d)",
      "GS = %d, SV = %d, CG = %d, R = %d, H = %d, HR = %d, ER = %f, IP = %f, SO = %d, BB = %d, Throws = '%s', G = %d", "PitcherStats");
  }

  public PitcherStats(Player player, PitcherStats stats) {
    super(player, stats, "(NULL, %d, %d, %d, %d, %d, %d, %f, %f, %d, %d, '%s', %d)",
      "GS = %d, SV = %d, CG = %d, R = %d, H = %d, HR = %d, ER = %f, IP = %f, SO = %d, BB = %d, Throws = '%s', G = %d", "PitcherStats");
    gamesStarted = stats.gamesStarted;
    completeGames = stats.completeGames;
    saves = stats.saves;
    inningsPitched = stats.inningsPitched;
    earnedRuns = stats.earnedRuns;
    throwingHand = stats.throwingHand;
  }

  /**
   * The throwing hand is not combined; this object keeps its own.
   */
  public final void add(PitcherStats newStats) {
    super.add(newStats);
    gamesStarted += newStats.gamesStarted;
    completeGames += newStats.completeGames;
    saves += newStats.saves;
    inningsPitched += newStats.inningsPitched;
    earnedRuns += newStats.earnedRuns;
  }

  @Override
  public final void reset() {
    super.reset();
    gamesStarted = 0;
    completeGames = 0;
    saves = 0;
    inningsPitched = 0.0;
    earnedRuns = 0.0;
  }

  /**
   * Returns the walks plus hits per inning pitched ratio.
   */
  public final double getWhip() {
    if (inningsPitched == 0.0) {
      return 0.0;
    }
    // Innings use baseball notation, where .1 is one out and .2 is two outs. For example, 6.2
    // becomes 6.666, and 10 hits plus 3 walks give 13 / 6.666 ≈ 1.95. Any other fraction is
    // dropped. Zero innings return 0.
    double innings = (int)inningsPitched;
    if ((inningsPitched + "").endsWith(".1")) {
      innings += 0.333;
    }
    else if ((inningsPitched + "").endsWith(".2")) {
      innings += 0.666;
    }
    return (getHits() + getWalks()) / (double)innings;
  }

  /**
   * Estimates the doubles allowed from the hits and the rate for the player's year.
   */
  @Override
  public final int getDoubles() {
    // Estimated from hits, not stored, and rounded to whole doubles.
    return (int)GameUtils.roundToDecimals((getHits() * GameUtils.getFirstRate(getPlayer().getYear())), 0);
  }

  /**
   * Estimates the triples allowed from the hits and the rate for the player's year.
   */
  @Override
  public final int getTriples() {
    return (int)GameUtils.roundToDecimals((getHits() * GameUtils.getSecondRate(getPlayer().getYear())), 0);
  }

  /**
   * Provides an estimate of the pitcher's live pitch count.
   */
  public final int estimatePitchCount() {
    int multiplier = LibraryOptions.getIntOrDefault("generalplay.pitching.battersFacedPerInning2", 30);
    int hits = getHits();
    int walks = getWalks();
    // The multiplier is in tenths, so the default of 30 means 3.0 per inning. Example: 6.0 IP, 5 H
    // and 2 BB give 18 + 5 + 2 = 25. Innings are used raw here, so 6.2 counts as 6.2.
    return (int)GameUtils.roundToDecimals((inningsPitched * (multiplier / 10.0)) + hits + walks, 0);
  }

  @Override
  public double getStrikeoutRate() {
    return StatsImporter.computeNormalizedStat(getStrikeouts(), LeagueAverages.getInstance().
        getPitchingRates(getPlayer().getYear()).getStrikeoutRate(), getMinBattersFaced(),
        estimatePitchCount(), LibraryOptions.getInt("normalize.pitching.minProb"), Integer.MAX_VALUE,
        true, true);
  }

  @Override
  public double getWalkRate() {
    return StatsImporter.computeNormalizedStat(getWalks(), LeagueAverages.getInstance().
        getPitchingRates(getPlayer().getYear()).getWalkRate(), getMinBattersFaced(),
        estimatePitchCount(), LibraryOptions.getInt("normalize.pitching.minProb"), Integer.MAX_VALUE,
        false, true);
  }

  @Override
  public double getSingleRate() {
    return StatsImporter.computeNormalizedStat(getSingles(), LeagueAverages.getInstance().
        getPitchingRates(getPlayer().getYear()).getSingleRate(), getMinBattersFaced(),
        estimatePitchCount(), LibraryOptions.getInt("normalize.pitching.minProb"), Integer.MAX_VALUE,
        false, true);
  }

  /**
   * Represents a pitcher's doubles allowed statistic, age-adjusted and kept
   * at or above the configured minimum probability.
   */
  @Override
  public double getDoubleRate() {
    //adjust by age
    double value = StatsImporter.computeNormalizedStat(getDoubles(), LeagueAverages.getInstance().
        getPitchingRates(getPlayer().getYear()).getDoubleRate(), getMinBattersFaced(),
        estimatePitchCount(), LibraryOptions.getInt("normalize.pitching.minProb"), Integer.MAX_VALUE,
        false, true);
    value -= GameUtils.getAgeAdjustment(getPlayer());
    // minProb is in thousandths; for example, 5 puts the floor at 0.005. The floor is applied
    // after the age adjustment.
    if (value < LibraryOptions.getInt("normalize.pitching.minProb") / 1000.0) {
      value = LibraryOptions.getInt("normalize.pitching.minProb") / 1000.0;
    }
    return value;
  }

  /**
   * Represents a pitcher's triples allowed statistic, age-adjusted and kept
   * at or above the configured minimum probability.
   */
  @Override
  public double getTripleRate() {
    //adjust by age
    double value = StatsImporter.computeNormalizedStat(getTriples(), LeagueAverages.getInstance().
        getPitchingRates(getPlayer().getYear()).getTripleRate(), getMinBattersFaced(),
        estimatePitchCount(), LibraryOptions.getInt("normalize.pitching.minProb"), Integer.MAX_VALUE,
        false, true);
    value -= GameUtils.getAgeAdjustment(getPlayer());
    if (value < LibraryOptions.getInt("normalize.pitching.minProb") / 1000.0) {
      value = LibraryOptions.getInt("normalize.pitching.minProb") / 1000.0;
    }
    return value;
  }

  /**
   * Represents a pitcher's home runs allowed statistic, age-adjusted and kept
   * at or above the configured minimum probability.
   */
  @Override
  public double getHomeRunRate() {
    //adjust by age
    double value = StatsImporter.computeNormalizedStat(getHomeRuns(), LeagueAverages.getInstance().
        getPitchingRates(getPlayer().getYear()).getHomeRunRate(), getMinBattersFaced(),
        estimatePitchCount(), LibraryOptions.getInt("normalize.pitching.minProb"), Integer.MAX_VALUE,
        false, true);
    value -= GameUtils.getAgeAdjustment(getPlayer());
    if (value < LibraryOptions.getInt("normalize.pitching.minProb") / 1000.0) {
      value = LibraryOptions.getInt("normalize.pitching.minProb") / 1000.0;
    }
    return value;
  }

  /**
   * @return the gamesStarted
   */
  public final int getGamesStarted() {
    return gamesStarted;
  }

  /**
   * @return the completeGames
   */
  public final int getCompleteGames() {
    return completeGames;
  }

  /**
   * @return the saves
   */
  public final int getSaves() {
    return saves;
  }

  /**
   * @return the inningsPitched
   */
  public final double getInningsPitched() {
    return inningsPitched;
  }

  /**
   * @return the earnedRuns
   */
  public final double getEarnedRuns() {
    return earnedRuns;
  }

  /**
   * @return the era statistic
   */
  public final double getEra() {
    return GameUtils.calculateEra(earnedRuns, inningsPitched);
  }

  /**
   * Returns the text for the pitcher's durability.  If the base
   * durability is the same as the maximum durability, only it is returned.
   * Otherwise it returns is in the format of "Durability|Max".
   */
  public final String getDurabilityText() {
    return getStarterDurability() == getMaxDurability() ? 
      GameUtils.padTwoDigits(getStarterDurability()) :
      String.format("%s|%s", GameUtils.padTwoDigits(getStarterDurability()), GameUtils.padTwoDigits(getMaxDurability()));
  }

  /**
   * Returns the maximum durability when the player's first stat cache entry
   * has a non-zero slot, otherwise the base durability.
   */
  public final int getDurability() {
    // Maximum durability is used only when the first lineup entry has a non-zero slot.
    if (getPlayer().getStatCache() == null || getPlayer().getStatCache().getLineupEntries().size() == 0 ||
        ((LineupEntry)getPlayer().getStatCache().getLineupEntries().get(0)).getSlot() == 0) {
      return getStarterDurability();
    }
    return getMaxDurability();
  }

  /**
   * Returns the pitcher's base durability: the endurance for starters,
   * otherwise the estimated pitch count per game.
   *
   * @return the base durability
   */
  public final int getStarterDurability() {
    int durability;

    if (getPlayer().isStarter()) {
      durability = calcEndurance();
    }
    else {
      durability = getDurabilityBase();
    }

    //enforce the configured minimum durability
    if (durability < LibraryOptions.getInt("generalplay.pitching.minDurabilityValue")) {
      durability = LibraryOptions.getInt("generalplay.pitching.minDurabilityValue");
    }
    return durability;
  }

  /**
   * Returns the maximum durability; for starters the endurance is scaled
   * by the share of games started.
   *
   * @return the maximum durability
   */
  public final int getMaxDurability() {
    int durability;

    if (getPlayer().isStarter()) {
      // Example: endurance 30 with 20 starts in 25 games gives 30 × 0.8 = 24. The result is never
      // below the base durability.
      double pct = getGames() == 0 ? 0.0 : (double)gamesStarted / getGames();
      durability = Math.max((int)GameUtils.roundToDecimals(calcEndurance() * pct, 0), getDurabilityBase());
    }

    //non-starters use the base durability
    else {
      durability = getDurabilityBase();
    }

    //enforce the configured minimum durability
    if (durability < LibraryOptions.getInt("generalplay.pitching.minDurabilityValue")) {
      durability = LibraryOptions.getInt("generalplay.pitching.minDurabilityValue");
    }

    return durability;
  }

  private int calcEndurance() {
    double completeGamesRate = gamesStarted == 0 ? 0.0 : (double)completeGames / gamesStarted;
    // Example: WHIP 1.2 and a complete-game rate of 0.1 give 25.971137 − 2.55909 + 1.2073428 ≈
    // 24.62, which rounds to 25.
    double startDur = 25.971137 + (-2.132575 * getWhip()) + (12.073428 * completeGamesRate);
    return Math.max((int)GameUtils.roundToDecimals(startDur, 0), getDurabilityBase());
  }

  private int getDurabilityBase() {
    int result;
    if (getGames() == 0) {
      result = 0;
    }
    else {
      // Integer division truncates; for example, 25 pitches over 3 games gives 8.
      result = estimatePitchCount() / getGames();
    }
    return result;
  }

  /**
   * @return the pitcher's role: "SP" for a starter, else "RP"
   */
  public final String getRole() {
    return getPlayer().isStarter() ? "SP" : "RP";
  }

  /**
   * @return the throwing hand
   */
  public final String getThrows() {
    if (throwingHand.equals("R") == false && throwingHand.equals("L") == false) {
      // The correction is written back, so later saves store R.
      throwingHand = "R";
    }
    return throwingHand;
  }

  /**
   * @param gamesStarted the gamesStarted to set
   */
  public void setGamesStarted(int gamesStarted) {
    this.gamesStarted = gamesStarted;
  }

  /**
   * @param completeGames the completeGames to set
   */
  public void setCompleteGames(int completeGames) {
    this.completeGames = completeGames;
  }

  /**
   * @param saves the saves to set
   */
  public void setSaves(int saves) {
    this.saves = saves;
  }

  /**
   * @param inningsPitched the inningsPitched to set
   */
  public void setInningsPitched(double inningsPitched) {
    this.inningsPitched = inningsPitched;
  }

  /**
   * @param earnedRuns the earnedRuns to set
   */
  public void setEarnedRuns(double earnedRuns) {
    this.earnedRuns = earnedRuns;
  }

  /**
   * @param throwingHand the throwingHand to set
   */
  public void setThrows(String throwingHand) {
    this.throwingHand = throwingHand;
  }

  @Override
  public final String toString() {
    String result = super.toString();
    result += String.format(" (%s) (%.2f)", getThrows(), getEra());
    return result;
  }
  
  @Override
  protected final String prepareSql(String sql) {
    // Locale.US keeps '.' as the decimal separator for ER and IP whatever the default locale is.
    return String.format(Locale.US, sql,
        gamesStarted, saves, completeGames, getRuns(), getHits(),
        getHomeRuns(), earnedRuns, inningsPitched, getStrikeouts(),
        getWalks(), getThrows(), getGames());
  }

  public final void loadRow(ResultSet rs) throws SQLException {
    setRowId(rs.getInt("PitcherStatsID"));
    setGamesStarted(rs.getInt("GS"));
    setSaves(rs.getInt("SV"));
    setCompleteGames(rs.getInt("CG"));
    setRuns(rs.getInt("R"));
    setHits(rs.getInt("H"));
    setHomeRuns(rs.getInt("HR"));
    setEarnedRuns(rs.getDouble("ER"));
    setInningsPitched(rs.getDouble("IP"));
    setStrikeouts(rs.getInt("SO"));
    setWalks(rs.getInt("BB"));
    setThrows(rs.getString("Throws"));
    setGames(rs.getInt("G"));
  }
  
  /**
   * Returns the minimum batters faced to normalize stats based on preferences and role.
   */
  public final int getMinBattersFaced() {
    // The combined value applies to pitchers flagged as both starter and reliever, or as neither.
    int result = LibraryOptions.getInt("normalize.pitching.minBFSPRP");
    if (getPlayer().isReliever() && !getPlayer().isStarter()) {
      result = LibraryOptions.getInt("normalize.pitching.minBF");
    }
    else if (!getPlayer().isReliever() && getPlayer().isStarter()) {
      result = LibraryOptions.getInt("normalize.pitching.minBFSP");
    }
    return result;
  }
}
