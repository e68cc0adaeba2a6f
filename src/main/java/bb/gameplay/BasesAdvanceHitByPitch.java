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
 * Process a hit by pitch.
 */
public final class BasesAdvanceHitByPitch extends BaseRunner {
  /**
   * Creates a new BasesAdvanceHitByPitch play.
   * 
   * @param callback
   *              the UI callback
   * @param dlg
   *              the UI dialog
   * @param state
   *              the game state
   */
  public BasesAdvanceHitByPitch(ImportCallback callback, AtBatContext dlg, GameState state) {
    super(callback, dlg, state);
  }

  @Override
  public void resolvePlay() {
    GameState state = playState;
    // Set the pitcher on the batter's stat cache first, so the hit-by-pitch counts below go to the
    // pitcher now on the mound.
    state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(state.getFieldingSide().getPitcher());

    // we shouldn't try to roll for what base the runner takes!
    // only forced runners advance, one base each

    // append the play results to the event log
    getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hbp, this));

    // Only forced runners move. A runner on second or third advances only when every base behind
    // them is filled. With runners on first and third, first goes to second and third stays.
    if (state.getFirstBaseRunner() != null) {
      if (state.getSecondBaseRunner() != null) {
        if (state.getThirdBaseRunner() != null) {
          // target is set before each narration so the message names that runner.
          target = state.getThirdBaseRunner();
          getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.scoresFromThird, this));

          // With the bases loaded, the run is recorded before third base is cleared.
          GameUtils.recordOutcome(state.getThirdBaseRunner(), state, false);
          state.setThirdBaseRunner(null);
        }

        // Lead runners move first, so a base is emptied before the runner behind takes it.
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

    // record the hit by pitch for batter and pitcher
    state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.hbp);
    state.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.hbp);
    // The batter is placed only after first base has been vacated.
    state.setFirstBaseRunner(state.getBattingSide().getCurrentBatter());

    // boo! hiss!
    SoundPlayer.getInstance().playGroan(state);
  }
}
