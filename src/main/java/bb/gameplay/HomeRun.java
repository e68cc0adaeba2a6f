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
    // Only Hard contact is offered for a home run.
    hitStrengths = new HitStrength[] { HitStrength.Hard };
    hitStrength = rollHitStrength();
    fielderPositions = pickSprayFielders(state);
    hitPosition = rollHitPosition();
  }

  @Override
  public void resolvePlay() {
    SoundPlayer.getInstance().playBatLoud(playState);

    GameState state = playState;
    // 0 is the away side batting in the top half and 1 is the home side, matching the scoreboard
    // indices.
    int offense = state.isTopHalf() ? 0 : 1;

    state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(state.getFieldingSide().getPitcher());
    // The hit is logged before any runner scoring messages.
    getEventLog().add(toString());

    // Runners already on base score before the batter.
    scoreAllRunners();

    // score the batter
    GameUtils.recordOutcome(state.getBattingSide().getCurrentBatter(), state, false);
    state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.hr);
    state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.ab);
    state.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.hr);
    // This increment counts only the batter's own run.
    playState.getScoreboard().increment(offense);

    Player player = playState.getBattingSide().getCurrentBatter();

    // the batter has more than one home run
    if ((player.getStatCache().getStat(BattingStat.hr) > 1)) {
      getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.excessiveHRs, this));
    }

    SoundPlayer.getInstance().playHalfInningCheer(state);
  }

  @Override
  public String toString() {

    // Any position other than left or center is narrated as right field.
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
