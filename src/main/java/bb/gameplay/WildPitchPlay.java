package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * Resolves a wild pitch; every runner on base advances one base.
 */
public final class WildPitchPlay extends BaseRunner {
    /**
     * The roll and threshold are supplied by the caller; this play does not roll them itself.
     */
    public WildPitchPlay(final ImportCallback callback, final AtBatContext context,
                         final GameState playState, final int roll, final int threshold) {
        super(callback, context, playState);
        this.roll = roll;
        this.threshold = threshold;
    }

    @Override
    public final void resolvePlay() {
        final GameState state = this.playState;

        // The pitcher is charged with a wild pitch only when runners are on base
        if (state.hasRunners()) {
            // Only the narration and the pitcher's stat depend on runners being on base; the
            // advancement below runs either way and does nothing on empty bases.
            this.getEventLog().add(
                                   Narrator.getInstance().narrate(PlayOutcome.wp,
                                                                  this));

            state.getFieldingSide().getPitcher().getStatCache().increment(
                                                                       PitchingStat.wp);
        } else {
            this.getEventLog().add(
                                   Narrator.getInstance().narrate(
                                                                  PlayOutcome.wpNobodyOnBase,
                                                                  this));
        }

        // Every runner advances one base, starting with the lead runner.
        if (state.getThirdBaseRunner() != null) {
            this.target = state.getThirdBaseRunner();
            this.getEventLog().add(
                                   Narrator.getInstance().narrate(
                                                                  PlayOutcome.scoresFromThird,
                                                                  this));

            GameUtils.recordOutcome(state.getThirdBaseRunner(), state, true);

            state.setThirdBaseRunner(null);
        }

        if (state.getSecondBaseRunner() != null) {
            this.target = state.getSecondBaseRunner();
            this.getEventLog().add(
                                   Narrator.getInstance().narrate(
                                                                  PlayOutcome.advancesToThird,
                                                                  this));

            state.setThirdBaseRunner(state.getSecondBaseRunner());
            state.setSecondBaseRunner(null);
        }

        if (state.getFirstBaseRunner() != null) {
            this.target = state.getFirstBaseRunner();
            this.getEventLog().add(
                                   Narrator.getInstance().narrate(
                                                                  PlayOutcome.advancesToSecond,
                                                                  this));

            state.setSecondBaseRunner(state.getFirstBaseRunner());
            state.setFirstBaseRunner(null);
        }
    }
}
