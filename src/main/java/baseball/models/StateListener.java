package baseball.models;

/**
 * Listener notified whenever the state of the live game changes.
 */
public interface StateListener {
    /**
     * Carries no details, only that the state changed.
     */
    void onStateChanged();
}
