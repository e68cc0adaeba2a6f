package bb.gameplay;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;
import app.ui.ImportCallback;
import app.util.GameUtils;

import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * Process a home run play.
 */
public final class HomeRun extends BaseRunner {
  /**
   * Constructs a new HomeRun play.
   * 
   * @param callback
   *              the UI callback
   * @param dlg
   *              the UI dialog
   * @param state
   *              the game state
   */
  public HomeRun(ImportCallback callback, AtBatContext dlg, GameState state) {
    super(callback, dlg, state);
    hitType = rollHitType(0, 500, 500, 0);
    hitStrengths = new HitStrength[] { HitStrength.Hard };
    hitStrength = rollHitStrength();
    fielderPositions = pickSprayFielders(state);
    hitPosition = rollHitPosition();
  }

  @Override
  public void resolvePlay() {
    SoundPlayer.getInstance().playBatLoud(playState);

    GameState state = playState;
    int offense = state.isHomeOffense() ? 0 : 1;

    state.getBattingLineup().getBatter().getStatCache().setPitcher(state.getFieldingLineup().getPitcher());
    getEventLog().append(toString());

    defaultFielders();

    // score the batter
    GameUtils.recordOutcome(state.getBattingLineup().getBatter(), state, false);
    state.getBattingLineup().getBatter().getStatCache().incrementEvent(BattingStat.hr);
    state.getBattingLineup().getBatter().getStatCache().incrementEvent(BattingStat.ab);
    state.getFieldingLineup().getPitcher().getStatCache().incrementStat(PitchingStat.hr);
    playState.getLineScore().increment(offense);

    Player player = playState.getBattingLineup().getBatter();

    // the batter has more than one home run
    if ((player.getStatCache().getEventCount(BattingStat.hr) > 1)) {
      getEventLog().append(Narrator.getInstance().narrate(PlayOutcome.excessiveHRs, this));
    }

    SoundPlayer.getInstance().playHalfInningCheer(state);
  }

  @Override
  public String toString() {

    if (hitPosition == Position.Left) {

      if (getHitStrength() == HitStrength.Hard) {
        return Narrator.getInstance().narrate(PlayOutcome.aHomeRunHardLF, this);
      }

      return Narrator.getInstance().narrate(PlayOutcome.aHomeRunMedLF, this);
    }

    if (hitPosition == Position.Center) {
      if (getHitStrength() == HitStrength.Hard) {
        return Narrator.getInstance().narrate(PlayOutcome.aHomeRunHardCF, this);
      }

      return Narrator.getInstance().narrate(PlayOutcome.aHomeRunMedCF, this);
    }

    // right field
    if (getHitStrength() == HitStrength.Hard) {
      return Narrator.getInstance().narrate(PlayOutcome.aHomeRunHardRF, this);
    }

    return Narrator.getInstance().narrate(PlayOutcome.aHomeRunMedRF, this);
  }
}
