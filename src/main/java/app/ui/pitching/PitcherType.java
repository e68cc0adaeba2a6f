package app.ui.pitching;

/**
 * The PitcherType enum defines the different pitchers we generate
 * lineups for.
 */
public enum PitcherType {
    /**
     * These names are stored as Type text and in property keys, so renaming one orphans saved
     * lineups.
     */
    RHP, LHP, RHPDH, LHPDH
}
