package app.ui.pitching;

/**
 * The kinds of manager tendencies kept in a team profile.
 */
public enum TendencyType {
    /**
     * Each name is written as the Type text, so renaming a constant changes what is stored for it.
     */
    STEAL, BUNT, PH, RELIEFUSAGE, RELIEFREST, HITANDRUN, INFIELDIN, HOLDRUNNERS, IBB
}
