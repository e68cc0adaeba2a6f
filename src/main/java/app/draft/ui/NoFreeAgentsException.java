package app.draft.ui;

/**
 * Thrown when no free agents are left to draft.
 */
public final class NoFreeAgentsException extends Exception {

    /**
     * Construct exception.
     * 
     * @param panel source
     */
    public NoFreeAgentsException(final DraftPanel panel) {
        // Callers show their own fixed text, so no message is set.
        super();
    }

}
