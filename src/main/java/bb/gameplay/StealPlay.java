package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import app.util.PlayRatings;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.Position;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * StealPlay.java
 *
 * This play is invoked when a steal play is rolled.
 *
 */
public final class StealPlay extends BaseRunner {

	// members:
	boolean doubleSteal = false;
	
	/**
	 * Constructor for the StealPlay class.
	 * 
	 * @param caller
	 * @param context
	 * @param playState
	 */
	public StealPlay(ImportCallback caller,
			AtBatContext context,
			GameState playState)
	{
		super(caller, context, playState);
	}	// end constructor
	
	/**
	 * Resolves a steal attempt by the offense. A lone runner on first or second
	 * steals the next base; with both bases occupied, either the runner on second
	 * steals third or, on a double steal, both runners go. Each runner must first
	 * get a good lead and beat the catcher's throw before the steal is rolled.
	 */
	@Override
	public final void resolvePlay() {
		GameState state = playState;
		
		// determine the SB modifiers for the defense:
		Player catcher = state.getFieldingSide().getPlayerAt(Position.Catcher);
		Player sStop = state.getFieldingSide().getPlayerAt(Position.Second);
		Player tStop = state.getFieldingSide().getPlayerAt(Position.Third);
		
		// only first base is occupied, the runner on first steals second:
		if (state.getFirstBaseRunner() != null && state.getSecondBaseRunner() == null)		
		{
			// check the good lead probability:
			if (this.attemptGoodLead(state.getFirstBaseRunner())) {
				// make sure a throw doesn't nail him:
				if (!this.attemptCatcherThrow(state.getFirstBaseRunner(), catcher, doubleSteal)) {
					// Each runner must get a good lead, then survive the catcher's throw, and only
					// then gets this roll. A roll below the threshold is a steal.
					target = state.getFirstBaseRunner();
					this.threshold = PlayRatings.stealProbability(state.getFirstBaseRunner(), false, state);
					this.roll = GameUtils.getUserRoll("Roll For the Steal", this.threshold, 999);

					if (this.roll < this.threshold) {
						getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.stealSuccess, this));								
						state.getFirstBaseRunner().getStatCache().increment(BattingStat.sb);
						
						state.setSecondBaseRunner(state.getFirstBaseRunner());
						state.setFirstBaseRunner(null);
						
						this.setRunnerHeld(false);
					}
					else {
						// outcome messages:						
						getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.stealFail, this));		
						state.getFirstBaseRunner().getStatCache().increment(BattingStat.cs);

						// A caught runner is taken off first; any roll at or above the threshold
						// fails.
						state.setFirstBaseRunner(null);
						this.setRunnerHeld(true);
					}
				}
			}															
		}
		// only second base is occupied, the runner on second steals third:
		else if (state.getFirstBaseRunner() == null && state.getSecondBaseRunner() != null)
		{
			// Third base plays no part in choosing a branch; only first and second decide it.
			if (this.attemptGoodLead(state.getSecondBaseRunner())) {
				// make sure a throw doesn't nail him:
				if (!this.attemptCatcherThrow(state.getSecondBaseRunner(), catcher, doubleSteal)) {
					target = state.getSecondBaseRunner();
					// The second argument is true for the runner on second and false for the
					// runner on first throughout.
					this.threshold = PlayRatings.stealProbability(state.getSecondBaseRunner(), true, state);
					this.roll = GameUtils.getUserRoll("Roll For the Steal", this.threshold, 999);

					if (this.roll < this.threshold) {
						getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.stealSuccess, this));								
						state.getSecondBaseRunner().getStatCache().increment(BattingStat.sb);
						
						state.setThirdBaseRunner(state.getSecondBaseRunner());
						state.setSecondBaseRunner(null);
						
						this.setRunnerHeld(false);
					}
					else {
						// outcome messages:						
						getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.stealFail, this));		
						state.getSecondBaseRunner().getStatCache().increment(BattingStat.cs);

						state.setSecondBaseRunner(null);
						this.setRunnerHeld(true);
					}
				}
			}			
		}
		else if (this.doubleSteal == false) {
			// the runner on second steals third, the runner on first holds:
			if (this.attemptGoodLead(state.getSecondBaseRunner())) {
				// make sure a throw doesn't nail him:
				if (!this.attemptCatcherThrow(state.getSecondBaseRunner(), catcher, doubleSteal)) {
					// This branch and the double-steal branch expect runners on both first and
					// second; here the runner on first stays put.
					target = state.getSecondBaseRunner();
					this.threshold = PlayRatings.stealProbability(state.getSecondBaseRunner(), true, state);
					this.roll = GameUtils.getUserRoll("Roll For the Steal", this.threshold, 999);

					if (this.roll < this.threshold) {
						getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.stealSuccess, this));								
						state.getSecondBaseRunner().getStatCache().increment(BattingStat.sb);
						
						state.setThirdBaseRunner(state.getSecondBaseRunner());
						state.setSecondBaseRunner(null);
						this.setRunnerHeld(false);						
					}
					else {
						// outcome messages:						
						getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.stealFail, this));		
						state.getSecondBaseRunner().getStatCache().increment(BattingStat.cs);

						state.setSecondBaseRunner(null);
						this.setRunnerHeld(true);
					}
				}
			}												
		}
		else if (this.doubleSteal == true) {
			
			// in this case, we are in a double steal situation: 80% of the time the
			// runner on second leads the attempt, otherwise the runner on first does.

			boolean trailingRunnerGoes = false;
			
			// Values below 800 make the runner on second lead the double steal.
			int r = GameUtils.randomInt(1000);
			
			// then decide who is going:
			trailingRunnerGoes = (r < 800) ? false : true;

			if (!trailingRunnerGoes) {
				
				if (this.attemptGoodLead(state.getSecondBaseRunner())) {
					// make sure a throw doesn't nail him:
					if (!this.attemptCatcherThrow(state.getSecondBaseRunner(), catcher, doubleSteal)) {
						target = state.getSecondBaseRunner();
						this.threshold = PlayRatings.stealProbability(state.getSecondBaseRunner(), true, state);
						this.roll = GameUtils.getUserRoll("Roll For the Steal", this.threshold, 999);

						if (this.roll < this.threshold) {
							// fromPosition is set before narrate is handed this, on both outcomes.
							fromPosition = Position.Third;
							getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.doubleStealSuccess, this));								
							// Both runners are credited with a steal, though only the lead runner
							// rolled.
							state.getFirstBaseRunner().getStatCache().increment(BattingStat.sb);	
							state.getSecondBaseRunner().getStatCache().increment(BattingStat.sb);
							
							// Third is filled from second before second is overwritten from first;
							// swapping the two lines would lose the lead runner.
							state.setThirdBaseRunner(state.getSecondBaseRunner());
							state.setSecondBaseRunner(state.getFirstBaseRunner());
							state.setFirstBaseRunner(null);
							this.setRunnerHeld(false);
						}
						else {								
							fromPosition = Position.Third;
							// outcome messages:						
							getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.doubleStealFail, this));		
							state.getSecondBaseRunner().getStatCache().increment(BattingStat.cs);
							
							// The lead runner is out, yet the runner on first still takes second.
							state.setSecondBaseRunner(state.getFirstBaseRunner());
							state.setFirstBaseRunner(null);
							this.setRunnerHeld(true);
						}
					}
				}	
			}
			else {
				
				if (this.attemptGoodLead(state.getFirstBaseRunner())) {
					// make sure a throw doesn't nail him:
					if (!this.attemptCatcherThrow(state.getFirstBaseRunner(), catcher, doubleSteal)) {
						target = state.getFirstBaseRunner();
						this.threshold = PlayRatings.stealProbability(state.getFirstBaseRunner(), false, state);
						this.roll = GameUtils.getUserRoll("Roll For the Steal", this.threshold, 999);

						if (this.roll < this.threshold) {
							fromPosition = Position.Second;
							getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.doubleStealSuccess, this));								
							state.getFirstBaseRunner().getStatCache().increment(BattingStat.sb);
							state.getSecondBaseRunner().getStatCache().increment(BattingStat.sb);
							
							state.setThirdBaseRunner(state.getSecondBaseRunner());
							state.setSecondBaseRunner(state.getFirstBaseRunner());
							state.setFirstBaseRunner(null);
							this.setRunnerHeld(false);
						}
						else {
							fromPosition = Position.Second;
							// outcome messages:						
							getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.doubleStealFail, this));		
							// The trailing runner is out, yet the runner on second still takes
							// third.
							state.getFirstBaseRunner().getStatCache().increment(BattingStat.cs);
							
							state.setThirdBaseRunner(state.getSecondBaseRunner());
							state.setSecondBaseRunner(null);
							state.setFirstBaseRunner(null);
							this.setRunnerHeld(true);
						}
					}
				}
				
			}			
		}
	}	// end resolvePlay method
	
	
	/**
	 * Method used by resolvePlay to calculate a good-jump event.  Responsible
	 * for narrating and rolling dice for the outcome of this event.
	 * 
	 * @param runner
	 * @return boolean reflects the success of the good jump method.  true means 
	 * 		a good jump is achieved and the play can continue, false means that a
	 * 		bad jump was made or the runner was picked off.
	 * 
	 */
	private boolean attemptGoodLead(Player runner) {
		// roll and threshold are saved and restored at the end, so the caller's values survive
		// this sub-roll. target is not restored and stays on this runner.
		int tmpRoll = roll;		// save for later		
		int tmpThresh = threshold;
		boolean attempt = false;
		
		// generate the good-jump threshold, and attempt to roll it:
		this.target = runner;
		this.threshold = PlayRatings.goodJumpProbability(runner, playState);
		this.roll = GameUtils.getUserRoll("Roll For a Good Lead", this.threshold, 999);
		
		// if roll is less than threshold, then good jump, and play continues, 
		// otherwise, send narrated event, and end the play:
		if (this.roll < this.threshold) {
			getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.goodJump, this));
			playState.setReady(true);
			attempt = true;
		}
		else {
			// bad jump, now the defense can attempt to pick the runner off.  Only a lone
			// runner on first can be picked off, and not on double steals.
			int tmpPeek = (int)(this.threshold / 15.0);
			// The pickoff chance is the lead threshold divided by 15 and truncated. A threshold of
			// 600 gives 40, compared with a value from randomInt(1000).
			int tmpPeekRoll = GameUtils.randomInt(1000);
			
			// A pickoff needs a lone runner on first and no double steal; anything else is just a
			// bad jump.
			if (tmpPeekRoll < tmpPeek && !this.doubleSteal && 
				playState.getFirstBaseRunner() != null && playState.getSecondBaseRunner() == null) 
			{
				// Overwritten so the pickoff narration shows its own roll; the saved values are
				// put back before returning.
				this.threshold = tmpPeek;	// narrate the pickoff roll
				this.roll = tmpPeekRoll;
				getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.pickOff, this));
				
				// mark the play state ready:
				playState.setReady(true);
				
				// now set state to runner is held and he's out, and
				// set the first base runner to null:
				this.setRunnerHeld(true);
				// Pickoff and bad jump both return false. They differ in the ready flag: true
				// after a pickoff, false after a bad jump.
				playState.setFirstBaseRunner(null);			
				attempt = false;		// end the attempt on a bad jump
			}
			else {
				getEventLog().add(Narrator.getInstance().narrate(PlayOutcome.badJump, this));
				playState.setReady(false);
			}
		}
		
		// restore and return the success of rolling for the good jump:
		roll = tmpRoll; threshold = tmpThresh;
		return attempt;	
	
	}	// end attemptGoodLead method

	

}	// end StealPlay class
