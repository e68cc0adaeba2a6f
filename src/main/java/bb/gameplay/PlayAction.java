package bb.gameplay;

/**
 * The enumerated type PlayAction. Represents an action queued for the user
 * thread.
 */
public enum PlayAction {
    /**
     * A value the run loop does not dispatch, so it just sleeps.
     */
    bunt, walk, steal, pinchrun, pinchhit, holdRunner, infieldIn, wait
}
