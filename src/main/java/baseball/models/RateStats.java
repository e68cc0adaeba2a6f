package baseball.models;

/**
 * The per-plate-appearance outcome rates of a player or of a league average.
 * <p>
 * In the stats classes (BatterStats, PitcherStats and the league averages) the six rates hold, in turn,
 * the strikeout, walk, single, double, triple and home run rates; getAverage is the rate of the other outs.
 * The rates by outcome below read them under those names.
 */
public interface RateStats {
    Player getPlayer();

    double getStealAttemptRate();

    double getSacrificeRate();

    double getStealSuccessRate();

    double getHitRate();

    double getStrikeoutRate();

    double getWalkRate();

    double getAverage();

    /** @return the rate of singles. */
    default double getSingleRate() { return getStealSuccessRate(); }

    /** @return the rate of doubles. */
    default double getDoubleRate() { return getHitRate(); }

    /** @return the rate of triples. */
    default double getTripleRate() { return getStrikeoutRate(); }

    /** @return the rate of home runs. */
    default double getHomeRunRate() { return getWalkRate(); }

    /** @return how often the batter puts the ball in play (1 - strikeout rate). */
    default double getContactRating() { return 1.0 - getStealAttemptRate(); }
}
