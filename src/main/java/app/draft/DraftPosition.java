package app.draft;

/**
 * Positions tracked while drafting
 */
public enum DraftPosition
{
    /** Starting pitchers */
    SP,
    /** Relief pitchers */
    RP,
    /** Catcher */
    C,
    /** First Baseman */
    First,
    /** Second Baseman */
    Second,
    /** Third Baseman */ 
    Third,
    /** Short Stop */
    Short,
    /** Left Field */
    Left,
    /** Center Field */
    Center,
    /** Right Field */
    Right;
}
