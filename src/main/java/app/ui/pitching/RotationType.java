package app.ui.pitching;

/**
 * PitcherProfile stores these names as text and matches them back by name. Renaming a constant
 * leaves saved rows unmatched.
 */
public enum RotationType {
    ROTATION, SPOT, LONG, MIDDLE, SETUPRHB, SETUPLHB, CLOSERRHB, CLOSERLHB,
}
