package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * Models a base on balls, also known as 'free pass'. The batter advances to
 * first base unopposed, and forced runners advance accordingly.
 */
public final class WalkPlay extends BaseRunner {
    /**
     * Instantiates a walk with a new instance of an action context.
     * 
     * @param callback
     *            the class used to service callbacks from the context
     * @param context
     *            the context associated with the current at-bat
     * @param playState
     *            the current play state
     */
    public WalkPlay(final ImportCallback callback, final AtBatContext context,
                    final GameState playState) {
        super(callback, context, playState);
    }

    @Override
    public final void resolvePlay() {
        final GameState state = this.playState;

        // Ties the batter's stats for this walk to the current pitcher before the walk is counted
        // below.
        state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(
                                                                        state
                                                                                .getFieldingSide()
                                                                                .getPitcher());
        this.getEventLog().add(
                               Narrator.getInstance().narrate(
                                                              PlayOutcome.walk, this));

        // Forced runners advance one base each.
        if (state.getFirstBaseRunner() != null) {
            if (state.getSecondBaseRunner() != null) {
                // The lead runner is moved first, so each base is free before the runner behind
                // takes it.
                if (state.getThirdBaseRunner() != null) {
                    this.target = state.getThirdBaseRunner();
                    this.getEventLog().add(
                                           Narrator.getInstance().narrate(
                                                                          PlayOutcome.scoresFromThird,
                                                                          this));
                    GameUtils.recordOutcome(state.getThirdBaseRunner(), state,
                                            false);
                    state.setThirdBaseRunner(null);
                }

                this.target = state.getSecondBaseRunner();
                this.getEventLog().add(
                                       Narrator.getInstance().narrate(
                                                                      PlayOutcome.advancesToThird,
                                                                      this));

                state.setThirdBaseRunner(state.getSecondBaseRunner());
                state.setSecondBaseRunner(null);
            }

            this.target = state.getFirstBaseRunner();

            this.getEventLog().add(
                                   Narrator.getInstance().narrate(
                                                                  PlayOutcome.advancesToSecond,
                                                                  this));

            state.setSecondBaseRunner(state.getFirstBaseRunner());
            state.setFirstBaseRunner(null);
        }

        // The walk is charged to both the batter and the pitcher.
        state.getBattingSide().getCurrentBatter().getStatCache().increment(
                                                                        BattingStat.bb);
        state.getFieldingSide().getPitcher().getStatCache().increment(
                                                                   PitchingStat.bb);
        // The batter takes first last, after any runner there has moved to second.
        state.setFirstBaseRunner(state.getBattingSide().getCurrentBatter());
    }
}
