package bb.gameplay;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;
import app.ui.ImportCallback;
import app.util.GameUtils;

import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * Process an intentional walk.
 */
public final class IntentionalWalk extends BaseRunner {

  /**
   * Constructs a new IntentionalWalk play.
   * 
   * @param callback
   *              the UI callback
   * @param dlg
   *              the UI dialog
   * @param state
   *              the game state
   */
  public IntentionalWalk(ImportCallback callback, AtBatContext dlg, GameState state) {
    super(callback, dlg, state);
  }

  @Override
  public void resolvePlay() {
    GameState state = playState;
    // Set the pitcher first, so the walk counts below go to the pitcher now on the mound.
    state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(state.getFieldingSide().getPitcher());
    // The walk is logged before any runner advance messages.
    getEventLog().add(toString());

    // Only forced runners move one base each. Lead runners move first so no base ever holds two
    // players. With runners on first and third, third stays put.
    if (state.getFirstBaseRunner() != null) {
      if (state.getSecondBaseRunner() != null) {
        if (state.getThirdBaseRunner() != null) {
          // target is set before each narration so the message names that runner.
          target = state.getThirdBaseRunner();
          getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.scoresFromThird, this));

          GameUtils.recordOutcome(state.getThirdBaseRunner(), state, false);
          state.setThirdBaseRunner(null);
        }

        target = state.getSecondBaseRunner();
        getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.advancesToThird, this));

        state.setThirdBaseRunner(state.getSecondBaseRunner());
        state.setSecondBaseRunner((Player) null);
      }

      target = state.getFirstBaseRunner();
      getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.advancesToSecond, this));

      state.setSecondBaseRunner(state.getFirstBaseRunner());
      state.setFirstBaseRunner((Player) null);
    }

    // Both ibb and bb are counted for the batter and for the pitcher.
    state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.ibb);
    state.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.ibb);

    // an intentional walk also counts as a walk
    state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.bb);
    state.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.bb);
    // The batter is placed only after first base has been vacated.
    state.setFirstBaseRunner(state.getBattingSide().getCurrentBatter());
  }

  @Override
  public String toString() {
    return Narrator.getInstance().narrate(PlayOutcome.intentionalWalk, this);
  }
}
