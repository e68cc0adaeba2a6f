package bb.gameplay;

import app.Main;
import app.ui.ImportCallback;
import app.ui.PlayEvent;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.LineupModel;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

import javax.swing.JOptionPane;

/**
 * The {@code EngineThread} class runs the loop of an in-progress baseball game.
 *
 * <p>It alternates between the pitch and the swing phase, waits for the user or the
 * play handlers between them, and lets the {@link AtBatContext} choose and finish
 * each play until the game is over.</p>
 *
 * <p><strong>Threading:</strong> This class extends {@link Thread} and should be started
 * with {@link #start()} to run the game loop.</p>
 *
 * <p><strong>Pausing/Resuming:</strong> The engine can be paused with {@link #pause()},
 * resumed with {@link #resumeEngine()} and stopped with {@link #shutdown()}.</p>
 *
 * @see AtBatContext
 * @see BaseRunner
 * @see PlayRule
 */
public final class EngineThread extends Thread
{
    /**
     * Set by pause() and cleared by resumeEngine(). While it is set, waitWhilePaused keeps
     * sleeping.
     */
    private boolean stopRequested = false;
    /**
     * Set by shutdown() or by declining recovery after an error. It ends the loop and is never
     * cleared here.
     */
    private boolean paused = false;
    private PlayEvent engineState = PlayEvent.Pitch;
    private ImportCallback display = null;
    /**
     * Assigned from choosePitch in run(). setCurrentPlay lets another thread replace it.
     */
    private BaseRunner currentPlay = null;
    private AtBatContext context = null;

    /**
     * Creates a new {@code EngineThread} instance for managing the game simulation.
     *
     * @param display the {@link ImportCallback} for UI interactions and event logging
     * @param context the {@link AtBatContext} representing the current game state
     */
    public EngineThread(ImportCallback display, AtBatContext context)
    {
        // configure the engine to wait until the user calls for a pitch
        this.engineState = PlayEvent.Pitch;

        this.display = display;
        this.context = context;
    }

    /**
     * Stops the engine thread at the next check.
     */
    public final void shutdown()
    {
        // Setting paused rather than stopRequested makes the loop exit at its next check instead
        // of sleeping.
        this.paused = true;
    }

    /**
     * Returns the current phase of the game (pitch or swing).
     *
     * @return the current {@link PlayEvent}
     */
    public final PlayEvent getEngineState()
    {
        return this.engineState;
    }

    /**
     * Sets the phase of the engine.
     *
     * @param engineState the new {@link PlayEvent}
     */
    public final void setEngineState(PlayEvent engineState)
    {
        this.engineState = engineState;
    }

    /**
     * Allow another thread to set the resulting play for the engine thread to
     * process next.
     *
     * @param play
     */
    public final void setCurrentPlay(BaseRunner play)
    {
        this.currentPlay = play;
    }

    /**
     * Runs the game loop until the game is over or the engine is stopped.
     * <p>
     * In the pitch phase the engine waits for the user (or lets the fielding side's handler act), then moves
     * to the swing phase. In the swing phase it waits again, chooses the pitch result, finishes the play and
     * announces the next situation before returning to the pitch phase.
     */
    @Override
    public final void run()
    {
        // announce the matchup and the starting pitchers
        this.context.announceMatchup(this.display);

        // announce the first batter
        this.context.announceSituation(this.display, true);

        // the engine stops when the game is over
        while (!this.context.getGame().shouldEndHalfInning() && !this.paused)
        {
            this.waitWhilePaused();

            if (this.paused)
            {
                // stop the engine if instructed to do so
                break;
            }

            try
            {
                // wait for a pitch
                if (this.engineState != PlayEvent.Swing)
                {
                    // Without a fielding handler, the engine waits on its own monitor until
                    // another thread notifies it. wait() must hold the monitor, hence the
                    // synchronized block.
                    if (!this.hasRunnerAction())
                    {
                        synchronized (this)
                        {
                            this.display.resetImport();
                            this.wait();
                        }
                    }
                    else
                    {
                        this.waitWhilePaused();

                        if (this.paused)
                        {
                            // stop the engine if instructed to do so
                            break;
                        }

                        // let the handler make its play
                        this.getOffenseTarget().apply(this.display);
                    }

                    // The pitch phase ends here either way. continue re-checks the game-over and
                    // stop conditions before the swing phase.
                    this.display.cancelImport();
                    this.engineState = PlayEvent.Swing;
                    continue;
                }

                // wait for a swing
                GameState contextGame = this.context.getGame();
                // When the home side bats, the primary handler is checked; when the away side
                // bats, the secondary handler is checked.
                boolean battingHandler = contextGame.getBattingSide() == contextGame.getHomeSide() && contextGame.getPrimaryHandler() != null
                        || contextGame.getBattingSide() == contextGame.getAwaySide() && contextGame.getSecondaryHandler() != null;

                if (!battingHandler)
                {
                    synchronized (this)
                    {
                        // save the state of the currently-playing lineup model
                        LineupModel contextLineupModel = this.context.getGame().getFieldingSide();

                        this.display.resetImport();
                        this.wait();

                        // the fielders may have been changed by the user
                        if (contextLineupModel != this.context.getGame().getFieldingSide())
                        {
                            // A different lineup object means the fielders were replaced during
                            // the wait. A fielding handler reverts; otherwise an invalid lineup
                            // shows the result.
                            if (this.hasRunnerAction())
                            {
                                this.getOffenseTarget().revert(this.display);
                            }
                            else
                            {
                                LineupModel newLineupModel = this.context.getGame().getFieldingSide();

                                // the lineup is no longer valid
                                if (!newLineupModel.validateLineup(new StringBuffer(), newLineupModel.getPitcher()))
                                {
                                    this.display.showResult();
                                }
                            }
                        }
                    }
                }
                else
                {
                    this.waitWhilePaused();

                    if (this.paused)
                    {
                        // stop the engine if instructed to do so
                        break;
                    }

                    // save the state of the currently-playing lineup model
                    LineupModel contextLineupModel = this.context.getGame().getFieldingSide();

                    if (this.getDefenseTarget() != null)
                    {
                        // The batting side's handler acts here without waiting for the user.
                        this.getDefenseTarget().canApply(this.display);
                    }

                    // the fielders may have been changed by the handler
                    if (contextLineupModel != this.context.getGame().getFieldingSide())
                    {
                        if (this.hasRunnerAction())
                        {
                            this.getOffenseTarget().revert(this.display);
                        }
                        else
                        {
                            LineupModel newLineupModel = this.context.getGame().getFieldingSide();

                            // the lineup is no longer valid
                            if (!newLineupModel.validateLineup(new StringBuffer(), newLineupModel.getPitcher()))
                            {
                                this.display.showResult();
                            }
                        }
                    }
                }

                // Another thread may have set the phase back to Pitch through setEngineState
                // during the wait. In that case no pitch is chosen.
                if (this.engineState != PlayEvent.Swing)
                {
                    continue;
                }

                // turn off the current import target
                this.display.cancelImport();

                // select the next play for the current situation
                this.currentPlay = this.context.choosePitch(this.display);

                // If shutdown arrived during the pitch, finishPlay is skipped and the loop ends at
                // the break below.
                this.waitWhilePaused();

                if (!this.paused)
                {
                    // true once the result has been shown
                    boolean autoReplace = false;

                    // finish the play; true if the fielding lineup is no longer valid
                    if (this.context.finishPlay(this.display, this.currentPlay))
                    {
                        if (this.hasRunnerAction())
                        {
                            this.waitWhilePaused();

                            if (this.paused)
                            {
                                // stop the engine if instructed to do so
                                break;
                            }

                            this.getOffenseTarget().revert(this.display);
                        }
                        else
                        {
                            this.display.showResult();
                            // After showResult, the situation is not announced for the next
                            // batter.
                            autoReplace = true;
                        }
                    }

                    // don't announce the next batter if the game is now over
                    if (!this.context.getGame().shouldEndHalfInning())
                    {
                        this.waitWhilePaused();

                        if (!this.paused)
                        {
                            if (!autoReplace)
                            {
                                this.context.announceSituation(this.display, false);
                            }

                            // return to the pitch phase
                            this.engineState = PlayEvent.Pitch;
                            // This is the normal path back to the pitch phase. Leaving the try any
                            // other way means game over or a stop, and reaches the break.
                            continue;
                        }
                    }
                }
            }
            catch (Exception exception)
            {
                GameUtils.showError(exception, "Serious error in engine thred.");
                exception.printStackTrace();

                int userInput = JOptionPane.showConfirmDialog(Main.instance, "Attempt to recover?", "Engine Error!", JOptionPane.YES_NO_OPTION);

                // stop the engine and kill the game
                if (userInput == JOptionPane.NO_OPTION)
                {
                    // Declining recovery stops the engine. Accepting retries the loop in the
                    // current phase.
                    paused = true;
                    this.display.finishImport();
                }

                continue;
            }

            break;
        }

        // kill game on game over...
        if (this.context.getGame().shouldEndHalfInning())
        {
            // tell the user the game is over
            this.display.add(Narrator.getInstance().narrate(PlayOutcome.gameOver, this.context));

            // play a sound effect
            SoundPlayer.getInstance().playCrowdReaction(this.context.getGame());

            // This runs only when the game has ended, so an engine stopped by shutdown never
            // announces game over.
            this.display.finishImport();
        }
    }

    /**
     * Requests the engine thread to pause at the next check.
     */
    public final void pause()
    {
        this.stopRequested = true;
    }

    /**
     * Resumes a previously paused engine thread.
     */
    public final void resumeEngine()
    {
        this.stopRequested = false;
    }

    /**
     * Determines whether the fielding side has a play handler.
     *
     * @return {@code true} if the fielding side has a handler, {@code false} otherwise
     */
    private boolean hasRunnerAction()
    {
        GameState contextGame = this.context.getGame();

        return (
                (
                    contextGame.getFieldingSide() == contextGame.getHomeSide() &&
                    contextGame.getPrimaryHandler() != null
                )
                ||
                (
                    contextGame.getFieldingSide() == contextGame.getAwaySide() &&
                    contextGame.getSecondaryHandler() != null
                )
               );
    }

    /**
     * Returns the play handler chosen by the batting side.
     *
     * @return the {@link PlayRule} or {@code null} if none
     */
    private PlayRule getDefenseTarget()
    {
        GameState contextGame = this.context.getGame();

        if (contextGame.getBattingSide() == contextGame.getHomeSide() && contextGame.getPrimaryHandler() != null)
        {
            return contextGame.getPrimaryHandler();
        }

        // Falls back to the secondary handler whenever the home-primary test fails, so the result
        // can be null.
        return contextGame.getSecondaryHandler();
    }

    /**
     * Returns the play handler chosen by the fielding side.
     *
     * @return the {@link PlayRule} or {@code null} if none
     */
    private PlayRule getOffenseTarget()
    {
        GameState game = this.context.getGame();

        if (game.getFieldingSide() == game.getHomeSide() && game.getPrimaryHandler() != null)
        {
            return game.getPrimaryHandler();
        }

        // Same fallback as getDefenseTarget, but keyed on the fielding side.
        return game.getSecondaryHandler();
    }

    /**
     * Sleeps while a pause is requested and the engine is not stopped.
     */
    private void waitWhilePaused()
    {
        // Polls every two seconds and finishes the import target on each pass. shutdown() ends the
        // wait even while a pause is requested.
        while (this.stopRequested && !this.paused)
        {
            try
            {
                // remove import target on pause
                this.display.finishImport();

                // wait two seconds before checking again
                Thread.sleep(2000);
            }
            catch (Exception exception)
            {
                // swallow the error
                exception.printStackTrace();
            }

            Thread.yield();
        }

        // Stopping resets the import target, while resuming cancels it.
        if (this.paused)
        {
            // the engine is stopping
            this.display.resetImport();
        }
        else
        {
            // remove import target on resume
            this.display.cancelImport();
        }
    }
}
