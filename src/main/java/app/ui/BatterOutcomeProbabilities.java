package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.Ballpark;
import baseball.models.BatterStats;
import baseball.models.GameState;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.PitcherStats;
import baseball.models.RateStats;
import baseball.models.Team;

/**
 * Computes and displays batter outcome percentages, applying multiple factors:
 * <ul>
 *   <li>Base batter vs. pitcher interpolation (Morey model)</li>
 *   <li>Batter/pitcher splits factors</li>
 *   <li>Fatigue penalties for pitchers</li>
 *   <li>Hit-and-run situations</li>
 *   <li>Hold-runner bonuses when the runner is held</li>
 *   <li>Infield-in bonuses</li>
 *   <li>Ballpark factors for home runs, triples, etc.</li>
 *   <li>Batter and pitcher usage penalties</li>
 * </ul>
 */
public final class BatterOutcomeProbabilities extends PlayerCardPanel {

    /** The current game state snapshot. */
    private GameState situation;
    /** The pitcher's rate stats for interpolation. */
    private RateStats pitcher = null;
    /** The league-average pitcher's rate stats. */
    private RateStats pitcherLeagueSplit;
    /** The league-average batter's rate stats. */
    private RateStats batterLeagueSplit;

    /**
     * situation may be null. The hit-and-run, held-runner, infield-in and ballpark adjustments
     * then return the rate unchanged.
     */
    public BatterOutcomeProbabilities(GameState situation, boolean compact) {
        super(compact);
        this.situation = situation;
    }

    /**
     * Updates and redisplays probabilities whenever batter or pitcher ratings change,
     * pulling in the league averages for their seasons.
     *
     * @param batter  the batter's rate stats, or null to clear the display
     * @param pitcher the pitcher's rate stats
     */
    @Override
    public final void setMatchup(RateStats batter, RateStats pitcher) {
        // Returns before any field is set, so the previous pitcher and league splits stay in
        // place.
        if (batter == null) {
            reset();
            return;
        }

        setPlayer(batter);
        this.pitcher = pitcher;

        // League averages are looked up by each player's own season, so a batter and a pitcher
        // from different years each use their own league. pitcher must be non-null here.
        pitcherLeagueSplit = LeagueAverages.getInstance().getPitchingRateView(pitcher.getPlayer().getYear());
        batterLeagueSplit = LeagueAverages.getInstance().getBattingRateView(batter.getPlayer().getYear());

        // Runs only after pitcher and both league splits are assigned, because every chance getter
        // reads them.
        refresh();
    }

    /**
     *  delta from pitcher fatigue.
     */
    public final double initLabels() {
        // Each delta method below sums the batter's raw BB, 1B, 2B, 3B and HR rates and subtracts
        // that from the same sum with one factor applied. The result isolates that one factor.
        // Where a helper floors a rate at minProb, the lift to the floor also counts toward the
        // delta.
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        // The strikeout flag is false for all five events, so any fatigue penalty raises these
        // rates.
        double withFatigue =
            applyFatiguePenalty(walkRate(), /*isStrikeout*/ false)
          + applyFatiguePenalty(singleRate(), false)
          + applyFatiguePenalty(doubleRate(), false)
          + applyFatiguePenalty(tripleRate(), false)
          + applyFatiguePenalty(homeRunRate(), false);
        return withFatigue - base;
    }

    /**
     *  delta from splits factors.
     */
    public final double getLabeledOutcomeAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double adjusted =
            lookupOutcomeFactor("BB", walkRate(), false)
          + lookupOutcomeFactor("1B", singleRate(), false)
          + lookupOutcomeFactor("2B", doubleRate(), false)
          + lookupOutcomeFactor("3B", tripleRate(), false)
          + lookupOutcomeFactor("HR", homeRunRate(), false);
        return adjusted - base;
    }

    /**
     *  delta reflecting batter usage penalty.
     */
    public final double getBatterUsageAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double used =
            applyBatterUsagePenalty("BB", walkRate())
          + applyBatterUsagePenalty("1B ", singleRate())
          + applyBatterUsagePenalty("2B", doubleRate())
          + applyBatterUsagePenalty("3B", tripleRate())
          + applyBatterUsagePenalty("HR", homeRunRate());
        return used - base;
    }

    /**
     *  delta showing pitcher usage bonus.
     */
    public final double getPitcherUsageAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double bonus =
            applyPitcherUsageBonus("BB", walkRate())
          + applyPitcherUsageBonus("1B ", singleRate())
          + applyPitcherUsageBonus("2B", doubleRate())
          + applyPitcherUsageBonus("3B", tripleRate())
          + applyPitcherUsageBonus("HR", homeRunRate());
        return bonus - base;
    }

    /**
     *  delta after Morey matchup adjust.
     */
    public final double getMatchupAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        // Requires setMatchup to have run with a non-null batter, because the pitcher and the
        // league splits are unset until then. The pitcher's rate is compared to the pitcher's
        // league and the batter's rate to the batter's league.
        double mix =
            combineRates(walkRate(), pitcher.getWalkRate(),
                         pitcherLeagueSplit.getWalkRate(), batterLeagueSplit.getWalkRate())
          + combineRates(singleRate(), pitcher.getSingleRate(),
                         pitcherLeagueSplit.getSingleRate(), batterLeagueSplit.getSingleRate())
          + combineRates(doubleRate(), pitcher.getDoubleRate(),
                         pitcherLeagueSplit.getDoubleRate(), batterLeagueSplit.getDoubleRate())
          + combineRates(tripleRate(), pitcher.getTripleRate(),
                         pitcherLeagueSplit.getTripleRate(), batterLeagueSplit.getTripleRate())
          + combineRates(homeRunRate(), pitcher.getHomeRunRate(),
                         pitcherLeagueSplit.getHomeRunRate(), batterLeagueSplit.getHomeRunRate());
        return mix - base;
    }

    /**
     *  delta from the single bonus when the runner is held.
     */
    public final double getBattingBonusAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double boosted =
            applyBattingBonus("BB", walkRate())
          + applyBattingBonus("1B", singleRate())
          + applyBattingBonus("2B", doubleRate())
          + applyBattingBonus("3B", tripleRate())
          + applyBattingBonus("HR", homeRunRate());
        return boosted - base;
    }

    /**
     *  delta from infield hit bonus.
     */
    public final double getInfieldBonusAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double infield =
            applyInfieldBonus("BB", walkRate())
          + applyInfieldBonus("1B", singleRate())
          + applyInfieldBonus("2B", doubleRate())
          + applyInfieldBonus("3B", tripleRate())
          + applyInfieldBonus("HR", homeRunRate());
        return infield - base;
    }

    /**
     *  delta from ballpark factors.
     */
    public final double getBallparkAdjustment() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double park =
            applyBallparkFactor("BB", walkRate())
          + applyBallparkFactor("1B", singleRate())
          + applyBallparkFactor("2B", doubleRate())
          + applyBallparkFactor("3B", tripleRate())
          + applyBallparkFactor("HR", homeRunRate());
        return park - base;
    }

    /**
     *  delta of the fully adjusted walk and hit probabilities.
     */
    public final double getHitAdjustmentSum() {
        double base = walkRate() + singleRate() + doubleRate() + tripleRate() + homeRunRate();
        double hits = getDoubleChance()
                    + getTripleChance()
                    + getHomeRunChance()
                    + getWalkChance()
                    + getHitByPitchChance();
        return hits - base;
    }

    @Override
    public final double getSingleChance() {
        // Singles take whatever probability remains, so all six chances together sum to 1.
        // Example: out 0.700 and the other five totalling 0.150 leave 0.150.
        return 1.0
            - (getOutChance()
            + getDoubleChance()
            + getTripleChance()
            + getHomeRunChance()
            + getWalkChance()
            + getHitByPitchChance());
    }

    @Override
    protected final double getOutChance() {
        // Passing true makes the fatigue step treat this event as a strikeout, so fatigue lowers
        // it instead of raising it.
        return computeProbability("SO", getBatter().getStrikeoutRate(), pitcher.getStrikeoutRate(), pitcherLeagueSplit.getStrikeoutRate(), batterLeagueSplit.getStrikeoutRate(), true);
    }

    @Override
    protected final double getDoubleChance() {
        return computeProbability("BB", walkRate(), pitcher.getWalkRate(), pitcherLeagueSplit.getWalkRate(), batterLeagueSplit.getWalkRate(), false);
    }

    @Override
    protected final double getTripleChance() {
        return computeProbability("1B", singleRate(), pitcher.getSingleRate(), pitcherLeagueSplit.getSingleRate(), batterLeagueSplit.getSingleRate(), false);
    }

    @Override
    protected final double getHomeRunChance() {
        return computeProbability("2B", doubleRate(), pitcher.getDoubleRate(), pitcherLeagueSplit.getDoubleRate(), batterLeagueSplit.getDoubleRate(), false);
    }

    @Override
    protected final double getWalkChance() {
        return computeProbability("3B", tripleRate(), pitcher.getTripleRate(), pitcherLeagueSplit.getTripleRate(), batterLeagueSplit.getTripleRate(), false);
    }

    @Override
    protected final double getHitByPitchChance() {
        return computeProbability("HR", homeRunRate(), pitcher.getHomeRunRate(), pitcherLeagueSplit.getHomeRunRate(), batterLeagueSplit.getHomeRunRate(), false);
    }

    /**
     *  combine all BA factors.
     */
    private double computeProbability(String component, double base, double pitcherValue, double pitcherLeagueAverage, double batterLeagueAverage, boolean skipLookup) {
        // The option is read on every call. When it is "true" (any case), a zero batter or pitcher
        // rate returns exactly 0, which skips the minProb floor.
        String flag = LibraryOptions.getStringOrDefault("normalize.foceZeroProb", "false");
        if (flag.equalsIgnoreCase("true") && (base == 0.0 || pitcherValue == 0.0)) {
            return 0.0;
        }
        // Every factor is applied to the same raw base, not to another factor's output. The
        // effects therefore add together rather than multiply.
        double trueOut = lookupOutcomeFactor(component, base, skipLookup);
        double value = applyFatiguePenalty(base, skipLookup);
        double mix = combineRates(base, pitcherValue, pitcherLeagueAverage, batterLeagueAverage);
        double probability = applyBattingBonus(component, base);
        double infield = applyInfieldBonus(component, base);
        double singleAdj = base;
        if (component.equals("1B") && situation != null && situation.canLeadRunnerAdvance()) {
            // The option is in thousandths: the default 30 takes 0.030 off the single rate
            // whenever the lead runner can advance.
            singleAdj -= LibraryOptions.getIntOrDefault("generalplay.hitting.1BPenaltyWhenHitAndRun", 30) / 1000.0;
        }

        // Adds each factor's own delta to the base. Example: base 0.150, splits +0.010, park
        // −0.005, others unchanged gives 0.155.
        double sum = base
                + (trueOut - base)
                + (value - base)
                + (mix - base)
                + (probability - base)
                + (infield - base)
                + (singleAdj - base)
                + (applyBallparkFactor(component, base) - base)
                + (applyBatterUsagePenalty(component, base) - base)
                + (applyPitcherUsageBonus(component, base) - base);

        // minProb is in thousandths and has no default. Example: 1 gives a floor of 0.001 on the
        // combined sum.
        if (sum <= LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0) {
            sum = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
        }
        return sum;
    }

    /**
     *  fatigue penalty for pitcher.
     */
    private double applyFatiguePenalty(double eventRate, boolean eventIsStrikeout) {
        double penaltyFactor = 0.0;
        double adjusted = 0.0;
        // The penalty applies only when shouldPull returns true. Otherwise the rate passes through
        // with just the floor.
        if (pitcher.getPlayer().shouldPull(situation)) {
            double penaltyPerPitch;
            if (eventIsStrikeout) {
                penaltyPerPitch = LibraryOptions.getInt("generalplay.pitching.fatiguePenaltyForSO2");
            } else {
                penaltyPerPitch = LibraryOptions.getInt("generalplay.pitching.fatiguePenalty2");
            }
            int durability = ((PitcherStats) pitcher).getDurability();
            int pitchCount = pitcher.getPlayer().getStatCache().getBaseDurability();
            // Only pitches beyond durability count. Example: a penalty of 5 per pitch with over =
            // 10 gives a factor of 0.050. Strikeouts get the same size with a negative sign.
            double over = pitchCount - durability;
            if (over > 0.0) {
                if (eventIsStrikeout) {
                    penaltyFactor = -1.0 * (penaltyPerPitch / 1000.0) * over;
                } else {
                    penaltyFactor = 1.0 * (penaltyPerPitch / 1000.0) * over;
                }
            }
            // The cap, in thousandths, limits the size of the factor and keeps its sign. Example:
            // a cap of 100 bounds it to ±0.100.
            double cap = LibraryOptions.getInt("generalplay.pitching.maxFatiguePenalty2");
            if (Math.abs(penaltyFactor) > cap / 1000.0) {
                if (penaltyFactor < 0) {
                    penaltyFactor = -1.0 * (cap / 1000.0);
                } else {
                    penaltyFactor = cap / 1000.0;
                }
            }
            // The penalty scales with the rate rather than adding a fixed amount. Example: a
            // factor of 0.050 on 0.080 gives 0.084.
            adjusted = penaltyFactor * eventRate;
        }
        double result = eventRate + adjusted;
        if (result <= LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0) {
            result = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
        }
        return result;
    }

    /**
      *  splits factor scaling.
     */
    private double lookupOutcomeFactor(String outcomeLabel, double base, boolean montecarlo) {
        // The splits factor is per thousand. Example: 50 scales the rate by 1.05, and −1000 drives
        // it to 0, which the floor then lifts.
        int multiplierPer1000 = LibraryOptions.getSplitsFactor(outcomeLabel, (PitcherStats) pitcher, (BatterStats) getBatter());
        double factor = multiplierPer1000 / 1000.0;
        double result = base + factor * base;
        if (result <= LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0) {
            result = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
        }
        return result;
    }

    /**
     *  Morey interpolation with floor.
     */
    private static double combineRates(double base, double pitcher, double leaguePitcher, double leagueBatter) {
        // The Morey result is floored at minProb like every other factor.
        double mix = GameUtils.moreyAdjust(base, pitcher, leaguePitcher, leagueBatter);
        if (mix <= LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0) {
            mix = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
        }
        return mix;
    }

    /**
     *  single bonus when the runner is held, by batter side.
     */
    private double applyBattingBonus(String outcomeLabel, double base) {
        // Applies only to singles, and only when there is a force at first and the runner is held.
        if (outcomeLabel.equals("1B") && situation != null && situation.isForceAtFirst() && situation.isHoldRunnerFlag()) {
            String pitchHand = ((PitcherStats) pitcher).getThrows().toUpperCase();
            String batHand = ((BatterStats) getBatter()).getBats().toUpperCase();
            // An unknown hand "?" is treated as right-handed, for both batter and pitcher.
            if (batHand.equals("?")) {
                batHand = "R";
            }
            if (pitchHand.equals("?")) {
                pitchHand = "R";
            }
            // switch hitters bat from the side opposite the pitcher's hand
            if (batHand.equals("S")) {
                batHand = pitchHand.equals("R") ? "L" : "R";
            }
            // The bat hand selects the option ending in L or R. The bonus, in thousandths, is
            // added to the rate rather than scaled.
            base += LibraryOptions.getInt("generalplay.hitting.1BBonusWhenHeld" + batHand) / 1000.0;
        }
        return base;
    }

    /**
     *  bonus for infield hits.
     */
    private double applyInfieldBonus(String outcomeLabel, double base) {
        // The default 50 adds 0.050 to singles while the pitch-called flag is set.
        if (outcomeLabel.equals("1B") && situation != null && situation.isPitchCalledFlag()) {
            base += LibraryOptions.getIntOrDefault("generalplay.hitting.1BBonusWhenInfieldIn", 50) / 1000.0;
        }
        return base;
    }

    /**
     *  home/away park factors.
     */
    private double applyBallparkFactor(String outcome, double base) {
        if (situation == null) {
            return base;
        }
        // Only the exact lowercase "false" disables park factors, unlike the usage flag, which is
        // compared without case.
        String enabled = LibraryOptions.getStringOrDefault("generalplay.other.enableBallparkFactors", "true");
        if (enabled.equals("false")) {
            return base;
        }
        Team home = situation.getHomeSide().getTeam();
        Team away = situation.getAwaySide().getTeam();
        // factor1 comes from the home team's park and factor2 from the away team's. If either park
        // is not found, or the outcome is not listed below, both stay at the neutral 100.
        Ballpark bpPitcher = Main.getLibrary().getBallpark(home.getBallparkId());
        Ballpark bpBatter = Main.getLibrary().getBallpark(away.getBallparkId());
        double factor1 = 100.0;
        double factor2 = 100.0;
        if (bpPitcher != null && bpBatter != null) {
            if (outcome.equals("HR")) {
                factor1 = bpPitcher.getHrFactor();
                factor2 = bpBatter.getHrFactor();
            } else if (outcome.equals("3B")) {
                factor1 = bpPitcher.getA3bFactor();
                factor2 = bpBatter.getA3bFactor();
            } else if (outcome.equals("2B")) {
                factor1 = bpPitcher.getA2bFactor();
                factor2 = bpBatter.getA2bFactor();
            } else if (outcome.equals("1B")) {
                factor1 = bpPitcher.getA1bFactor();
                factor2 = bpBatter.getA1bFactor();
            } else if (outcome.equals("BB")) {
                factor1 = bpPitcher.getBbFactor();
                factor2 = bpBatter.getBbFactor();
            }
        }
        double mix;
        // With no fielding side, only the home park factor counts, scaled from percent. Otherwise
        // the ratio of home to away is used. Example: 110 over 100 gives 1.10.
        if (situation.getFielding() == null) {
            mix = factor1 / 100.0;
        } else {
            mix = factor1 / factor2;
        }
        // The multiplier is clamped to 0.75–1.25. Example: 130 over 95 is about 1.37 and becomes
        // 1.25. A zero away factor gives infinity, which also becomes 1.25.
        if (mix > 1.25) {
            mix = 1.25;
        } else if (mix < 0.75) {
            mix = 0.75;
        }
        return base * mix;
    }

    /**
     *  batter usage penalty.
     */
    private double applyBatterUsagePenalty(String component, double base) {
        String flag = LibraryOptions.getStringOrDefault("generalplay.other.enableUsagepenalty", "true");
        if (!flag.equalsIgnoreCase("true")) {
            return base;
        }
        // A null situation does not skip the penalty; only a present situation without fielding
        // does.
        if (situation != null && !situation.hasFielding()) {
            return base;
        }
        double factor = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsagePenalty", 100);
        int threshold = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
        // mult is threshold over usage, floored at 1 − factor/1000. Example: threshold 110 with
        // usage 132 gives 0.833, which is raised to 0.900.
        if (getBatter().getPlayer().getUsage() > threshold) {
            double mult = (double) threshold / getBatter().getPlayer().getUsage();
            if (mult < 1.0 - (factor / 1000.0)) {
                mult = 1.0 - (factor / 1000.0);
            }
            // Strikeouts are mirrored around 1, so 0.900 becomes 1.100.
            if (component.equals("SO")) {
                mult = 1.0 + (1.0 - mult);
            }
            base *= mult;
        }
        return base;
    }

    /**
     *  pitcher usage bonus.
     */
    private double applyPitcherUsageBonus(String component, double base) {
        String flag = LibraryOptions.getStringOrDefault("generalplay.other.enableUsagepenalty", "true");
        if (!flag.equalsIgnoreCase("true")) {
            return base;
        }
        if (situation != null && !situation.hasFielding()) {
            return base;
        }
        // Shares the maximumUsagePenalty and maximumUsage options with the batter usage penalty.
        double bonusCap = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsagePenalty", 100);
        int threshold = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
        if (pitcher.getPlayer().getUsage() > threshold) {
            // mult is usage over threshold, capped at 1 + cap/1000. Example: 132 over 110 is 1.2,
            // capped to 1.1. For strikeouts, 2 − mult gives 0.9.
            double mult = (double) pitcher.getPlayer().getUsage() / (double) threshold;
            if (mult > 1.0 + (bonusCap / 1000.0)) {
                mult = 1.0 + (bonusCap / 1000.0);
            }
            if (component.equals("SO")) {
                mult = 2.0 - mult;
            }
            base *= mult;
        }
        return base;
    }

    /**
     *  walk probability.
     */
    private double walkRate() {
        return getBatter().getWalkRate();
    }

    /**
     *  single probability.
     */
    private double singleRate() {
        return getBatter().getSingleRate();
    }

    /**
     *  double probability.
     */
    private double doubleRate() {
        return getBatter().getDoubleRate();
    }

    /**
     *  triple probability.
     */
    private double tripleRate() {
        return getBatter().getTripleRate();
    }

    /**
     *  home run probability.
     */
    private double homeRunRate() {
        return getBatter().getHomeRunRate();
    }
}
