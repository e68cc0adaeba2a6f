package baseball.models;

/**
 * The batting events counted for a player during a game
 * (d = single, e = double, t = triple, n = error, g = game, pb = passed ball).
 */
public enum BattingStat {
    ab, bb, so, d, e, t, hr, rbi, r, sh, sf, sb, cs, n, g, hbp, pb, ibb
}
