package baseball.models;

/**
 * The batting events counted for a player during a game
 * (s = single, d = double, t = triple, e = error, g = game, pb = passed ball).
 */
public enum BattingStat {
    /**
     * Reordering these changes each constant's ordinal and its place in values().
     */
    ab, bb, so, s, d, t, hr, rbi, r, sh, sf, sb, cs, e, g, hbp, pb, ibb
}
