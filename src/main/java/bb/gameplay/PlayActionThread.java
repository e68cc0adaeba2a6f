package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.Position;

/**
 * Runs user actions on the controller while the game goes on. An action is
 * queued by one of the queue methods and carried out by this thread, which
 * polls for queued actions until the game state tells it to stop.
 */

public final class PlayActionThread extends Thread {
    /**
     * Indicates whether the action is enabled(true) or disabled(false)
     */
    private boolean flag = false;

    /**
     * The player selected for a pinch hit or pinch run
     */
    private Player pinchHitter = null;

    /**
     * The position selected for the pinch runner
     */
    private Position pinchRunner = null;

    /**
     * The action to perform
     */
    private PlayAction action = PlayAction.wait;

    /**
     * Controller containing the buttons we need to click from here
     */
    private ImportCallback controller = null;

    /**
     * Current game state
     */
    private GameState gameState = null;

    /**
     * Instantiates a new play action thread.
     * 
     * @param controller
     *            the controller
     * @param playState
     *            the state of the game
     */
    public PlayActionThread(final ImportCallback controller, final GameState playState) {
        // The request fields below are written by callers and read by run(); both sides lock this
        // object.
        this.controller = controller;
        this.gameState = playState;
    }

    /**
     * Sets the action to bunt.
     * 
     * @param flag
     *            enables(true) or disables(false) the bunt
     */
    public final synchronized void requestBunt(final boolean flag) {
        // Each request replaces any pending one, so only the last request made between two polls
        // is carried out.
        this.action = PlayAction.bunt;
        this.flag = flag;
    }

    /**
     * Sets the action to steal and enables or disables the state of the button.
     * 
     * @param flag
     *            enables(true) or disables(false) the steal button
     */
    public final synchronized void requestSteal(final boolean flag) {
        this.action = PlayAction.steal;
        this.flag = flag;
    }

    /**
     * Sets the action to walk.
     */
    public final synchronized void requestWalk() {
        // The flag is left unchanged because a walk does not read it.
        this.action = PlayAction.walk;
    }

    /**
     * Sets the action to pinch hit.
     * 
     * @param pinchHitter
     *            the pinch hitter
     */
    public final synchronized void requestPinchHit(final Player pinchHitter) {
        this.action = PlayAction.pinchhit;
        this.pinchHitter = pinchHitter;
    }

    /**
     * Sets the action to pinch run.
     * 
     * @param pinchHitter
     *            the player who comes in to run
     * @param pinchRunner
     *            the position of the pinch runner
     */
    public final synchronized void requestPinchRun(final Player pinchHitter, final Position pinchRunner) {
        this.action = PlayAction.pinchrun;
        this.pinchHitter = pinchHitter;
        this.pinchRunner = pinchRunner;
    }

    /**
     * Sets the action to hold runner and enables or disables the state of the
     * button.
     * 
     * @param flag
     *            enables(true) or disables(false) holding the runner
     */
    public final synchronized void requestHold(final boolean flag) {
        this.action = PlayAction.holdRunner;
        this.flag = flag;
    }

    /**
     * Sets the action to infield in and enables or disables the select state of
     * the infield in button.
     * 
     * @param flag
     *            enables(true) or disables(false) the infield in
     */
    public final synchronized void requestInfieldIn(final boolean flag) {
        this.action = PlayAction.infieldIn;
        this.flag = flag;
    }

    @Override
    public final void run() {
        // Polls until the game state ends the half inning; the thread then returns.
        while (!gameState.shouldEndHalfInning()) {
            try {
                PlayAction action;
                boolean flag;
                Player pinchHitter;
                Position pinchRunner;
                // Copies the request and clears it under the lock so each request runs once. The
                // controller calls below then run outside the lock and do not block new requests.
                synchronized (this) {
                    action = this.action;
                    flag = this.flag;
                    pinchHitter = this.pinchHitter;
                    pinchRunner = this.pinchRunner;
                    this.action = null;
                }
                if (action == PlayAction.bunt) {
                    controller.callBunt(flag);
                    controller.resetImport();
                } else if (action == PlayAction.walk) {
                    controller.issueIntentionalWalk();
                    controller.resetImport();
                } else if (action == PlayAction.steal) {
                    controller.callSteal(flag);
                    controller.resetImport();
                } else if (action == PlayAction.pinchhit) {
                    controller.pinchHit(pinchHitter);
                    controller.resetImport();
                } else if (action == PlayAction.pinchrun) {
                    controller.pinchRun(pinchHitter, pinchRunner);
                    controller.resetImport();
                } else if (action == PlayAction.holdRunner) {
                    controller.setHoldRunner(flag);

                    // Holding the runner and playing the infield in exclude each other, so turning
                    // one on turns the other off.
                    if (flag) {
                        controller.setInfieldIn(false);
                    }

                    controller.resetImport();
                } else if (action == PlayAction.infieldIn) {
                    controller.setInfieldIn(flag);

                    if (flag) {
                        controller.setHoldRunner(false);
                    }

                    controller.resetImport();
                } else {
                    // Reached with no pending request, whether the action is null after a clear or
                    // still the initial wait. The loop checks again after 200 ms.
                    sleep(200);
                }
            } catch (final InterruptedException e) {
                // Restores the interrupt status and ends the thread.
                Thread.currentThread().interrupt();
                return;
            } catch (final Exception e) {
                // Any other failure is shown to the user and the loop keeps polling.
                GameUtils.showError(e, "Error in user thread.");
            }
        }
    }
}
