package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import app.util.PlayRatings;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * StrikeoutPlay.java
 *
 * This play is invoked when a K play is rolled.
 * 
 */
public final class StrikeoutPlay extends BaseRunner {

	/**
	 * Constructor for the StrikeoutPlay class.
	 * 
	 * @param caller
	 * @param context
	 * @param playState
	 */
	public StrikeoutPlay(ImportCallback caller,
			AtBatContext context,
			GameState playState)
	{
		super(caller, context, playState);
		// A strikeout starts with runners held, and the hit-and-run branches below never change
		// that.
		setRunnerHeld(true);
	}	

	/**
	 * Resolves a play by the batter striking out, with a possible hit and run by the runners.
	 */
	@Override
	public final void resolvePlay() {
		SoundPlayer.getInstance().playSwingAndMiss(playState);
		
		GameState state = playState;			
		
		getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.strikeout, this));
		
		// The batter is charged a strikeout and an at bat, and the pitcher a strikeout, before any
		// runner moves.
		state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.so);
		state.getBattingSide().getCurrentBatter().getStatCache().increment(BattingStat.ab);				
		state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(state.getFieldingSide().getPitcher());		
		state.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.so);

		// now if the conditions are right, we can do a hit & run on this one:
		// conditions are that the state of the game allows a 'lead-runner-advance'
		// this also depends on the number of outs:
		if (state.canLeadRunnerAdvance() && state.getOuts() < 2) {
			// A hit and run needs fewer than 2 outs. One roll serves whichever branch runs,
			// compared with the lead runner's steal probability; the runner on third never goes.
			this.roll = GameUtils.randomRoll();
			
			if (state.getSecondBaseRunner() != null && state.getFirstBaseRunner() != null) {
				// runners on first and second, both go:
				this.target = state.getSecondBaseRunner();
				this.threshold = PlayRatings.stealProbability(state.getSecondBaseRunner(), true, state);
				this.fromPosition = Position.Third;
				
				if (this.roll < this.threshold) {
					
					// runner from 2B is SAFE
					this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunKRunnerSafe, this));

					// Both runners get a steal, though only the runner on second was rolled for.
					state.getFirstBaseRunner().getStatCache().increment(BattingStat.sb);
					state.getSecondBaseRunner().getStatCache().increment(BattingStat.sb);

					state.setThirdBaseRunner(state.getSecondBaseRunner());
					state.setSecondBaseRunner(state.getFirstBaseRunner());
					state.setFirstBaseRunner(null);				
				}
				else 
				{
					state.getSecondBaseRunner().getStatCache().increment(BattingStat.cs);

					// runner was thrown out:
					state.setSecondBaseRunner(null);
					// The runner on second is out, but the runner on first still moves up to
					// second.
					state.setSecondBaseRunner(state.getFirstBaseRunner());
					state.setFirstBaseRunner(null);				
					
					this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunKRunnerOut, this));					
					setThrownOut(true);
				}
						
			}
			else if (state.getSecondBaseRunner() != null && state.getFirstBaseRunner() == null) {
				// in this case, only second is occupied, so roll for him:
				this.target = state.getSecondBaseRunner();
				this.threshold = PlayRatings.stealProbability(state.getSecondBaseRunner(), true, state);
				this.fromPosition = Position.Third;
				
				if (this.roll < this.threshold) {
					// runner from 2B is SAFE
					this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunKRunnerSafe, this));
					state.getSecondBaseRunner().getStatCache().increment(BattingStat.sb);
					state.setThirdBaseRunner(state.getSecondBaseRunner());
					state.setSecondBaseRunner(null);
				}
				else 
				{
					state.getSecondBaseRunner().getStatCache().increment(BattingStat.cs);

					// runner was thrown out:
					state.setSecondBaseRunner(null);
					this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunKRunnerOut, this));
					setThrownOut(true);
				}				
			}
			else if (state.getSecondBaseRunner() == null && state.getFirstBaseRunner() != null) {
				// in this case, only 1st is occupied, so roll for him:
				this.target = state.getFirstBaseRunner();
				this.threshold = PlayRatings.stealProbability(state.getFirstBaseRunner(), false, state);
				this.fromPosition = Position.Second;
				
				if (this.roll < this.threshold) {
					// runner from 1B is SAFE
					this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunKRunnerSafe, this));
					state.getFirstBaseRunner().getStatCache().increment(BattingStat.sb);
					state.setSecondBaseRunner(state.getFirstBaseRunner());
					state.setFirstBaseRunner(null);
				}
				else 
				{
					state.getFirstBaseRunner().getStatCache().increment(BattingStat.cs);

					// runner was thrown out:
					state.setFirstBaseRunner(null);
					this.getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunKRunnerOut, this));
					setThrownOut(true);
				}				
			}					
		}
					
		// report a pitcher with more than 7 strikeouts:
		Player pitcher = playState.getFieldingSide().getPitcher();
		// Strictly more than 7, so this narration repeats on every strikeout from the eighth on,
		// not just once.
		if (pitcher.getStatCache().getStat(PitchingStat.so) > 7) { getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.excessiveKs, this)); }
	}	// end resolvePlay method		

}	// end Strikeout class definition
