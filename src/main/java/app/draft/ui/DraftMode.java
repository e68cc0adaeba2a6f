package app.draft.ui;

/**
 * Draft modes for computer picks.
 */
public enum DraftMode {
    /** Computer pick one single player, even if it is the end of the round. */
    PICK,
    /** Automate until the end of the round or the next human pick. */
    ROUND,
    /** Automate until the end of the draft or the next human pick. */
    ALL
}
