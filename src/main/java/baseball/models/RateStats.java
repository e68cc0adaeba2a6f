package baseball.models;

/**
 * The per-plate-appearance outcome rates of a player or of a league average.
 * <p>
 * The stats classes (BatterStats, PitcherStats and the league averages) keep six rates: strikeout, walk,
 * single, double, triple and home run; getOutRate is the rate of the other outs (1 minus the six).
 */
public interface RateStats {
    Player getPlayer();

    /**
     * getContactRating is derived from this rate. A strikeout rate of 0.20 gives a contact rating
     * of 0.80.
     */
    double getStrikeoutRate();

    double getWalkRate();

    double getSingleRate();

    double getDoubleRate();

    double getTripleRate();

    double getHomeRunRate();

    double getOutRate();

    /** @return how often the batter puts the ball in play (1 - strikeout rate). */
    default double getContactRating() { return 1.0 - getStrikeoutRate(); }
}
