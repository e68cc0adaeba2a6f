package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Position;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * TriplePlay.java
 *
 * This play is invoked when a 3B play is rolled.
 * 
 *
 */
public final class TriplePlay extends BaseRunner {


	/**
	 * Constructor for the TriplePlay class.
	 * 
	 * @param caller
	 * @param context
	 * @param playState
	 */
	public TriplePlay(ImportCallback caller,
			AtBatContext context,
			GameState playState)
	{
		super(caller, context, playState);
		
		// roll for hit type:
		this.hitType = this.rollHitType(0, 750, 250, 0);
		
		// roll for other stats if need be per the hit in progress:
		if (this.hitType == HitType.LD) {
			// Line drives and fly balls are both forced hard; other hit types skip these rolls.
			this.hitStrengths = new HitStrength[] { HitStrength.Hard };
			this.hitStrength = this.rollHitStrength();
			this.fielderPositions = this.pickSprayFielders(playState);
			this.hitPosition = this.rollHitPosition();					
		}
		else if (this.hitType == HitType.FB) {
			this.hitStrengths = new HitStrength[] { HitStrength.Hard };
			this.hitStrength = this.rollHitStrength();
			this.fielderPositions = this.pickSprayFielders(playState);
			this.hitPosition = this.rollHitPosition();
		}
		
	}	// end constructor

	
	/**
	 * Resolves a play by the batter hitting a triple.
	 */
	@Override
	public final void resolvePlay() {
		SoundPlayer.getInstance().playBatLoud(playState);
		
		GameState state = playState;
		
		// 0 for the top half and 1 for the bottom; used by the scoreboard increment at the end.
		int half = (state.isTopHalf() ? 0 : 1);
		
		// display outcome and roll info to the eventLog window:
		this.getEventLog().add(this.toString());				

		state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(state.getFieldingSide().getPitcher());
		
		// possible long throw:
		boolean longThrow = this.attemptLongThrowOut();
		
		// When attemptLongThrowOut returns true, the runners on base are not scored here, and the
		// batter scores instead of taking third.
		if (!longThrow) {
			// score all runners on base:
			this.scoreAllRunners();
		}		
		
		// on a long throw the batter scores, otherwise he stands on 3B:
		if (longThrow) {
			this.target = state.getBattingSide().getCurrentBatter();
			this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.scores, this));					
			GameUtils.recordOutcome(state.getBattingSide().getCurrentBatter(), state, true);
		}
		else {
			// Set only after scoreAllRunners, so the batter is never on base during that call.
			state.setThirdBaseRunner(state.getBattingSide().getCurrentBatter());	
		}
				
		// batting stats:
		state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.t);
		// The triple and the at bat are counted for the batter on both paths.
		state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.ab);	
		
		// pitching stats:
		state.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.t);
		
		// update playCounter #after# the at bat processes:
		this.playState.getScoreboard().increment(half);

	}	// end resolvePlay method	
	
	
	/**
	 * Produces a narrative-type description of the play outcome, by field and
	 * hit strength.
	 */
	@Override
	public final String toString() {
		// Any hitPosition other than Left or Center, null included, gets the right-field text. Any
		// strength but Hard gets the medium text.
		if (this.hitPosition == Position.Left) {
			if (this.getHitStrength() == HitStrength.Hard) { return Narrator.getInstance().narrate(PlayOutcome.aTripleHardLF, this); }
			else { return Narrator.getInstance().narrate(PlayOutcome.aTripleMedLF, this); }
		}
		else if (this.hitPosition == Position.Center) {
			if (this.getHitStrength() == HitStrength.Hard) { return Narrator.getInstance().narrate(PlayOutcome.aTripleHardCF, this); }
			else { return Narrator.getInstance().narrate(PlayOutcome.aTripleMedCF, this); }				
		}
		else {
			if (this.getHitStrength() == HitStrength.Hard) { return Narrator.getInstance().narrate(PlayOutcome.aTripleHardRF, this); }
			else { return Narrator.getInstance().narrate(PlayOutcome.aTripleMedRF, this); }				
		}

	}	// end toString method	
	
	

}	// end TriplePlay
