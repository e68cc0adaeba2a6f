package baseball.models;

/**
 * The pitching events counted for a pitcher during a game
 * (s, d, t = single, double, triple allowed; bf = batters faced).
 */
public enum PitchingStat {
    /**
     * Declaration order fixes each constant's ordinal, so reordering changes any ordinal-based
     * value.
     */
    out, bb, so, s, d, t, hr, r, er, bf, w, l, sv, g, gs, hbp, wp, ibb, cg
}
