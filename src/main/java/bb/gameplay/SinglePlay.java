package bb.gameplay;

import app.Main;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import app.ui.ImportCallback;
import app.util.GameUtils;
import app.util.PlayRatings;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Position;

import javax.swing.JOptionPane;

/**
 * The logic for a single play.
 */
public final class SinglePlay extends BaseRunner {

	/**
	 * Simple constructor.
	 * 
	 * @param listener Progress listener
	 * @param ratings Ratings
	 * @param gameState State of the game
	 */
	public SinglePlay(ImportCallback listener, AtBatContext ratings,
			GameState gameState) {
		super(listener, ratings, gameState);

		// Every branch below handles GB, LD or FB. Any other type leaves strength, fielders and
		// position unset.
		hitType = this.rollHitType(0, 250, 750, 0);

		// There's an extra chance if this is an infield hit...
		int runSpeedScore = PlayRatings.stealProbability(
				gameState.getBattingSide().getCurrentBatter(), false,
				gameState);
		
		int infieldHitChance;

		// Scores above 800 count as fast, 501 to 800 as medium, and 500 or less as slow. Each
		// option is a chance out of the 1000 drawn below, so an option of 150 turns about 15% of
		// singles into ground balls.
		if (runSpeedScore > 800) {
			infieldHitChance = LibraryOptions.getInt("contact.infieldHitChanceFast");
		} else if (runSpeedScore > 500) {
			infieldHitChance = LibraryOptions.getInt("contact.infieldHitChanceMed");
		} else {
			infieldHitChance = LibraryOptions.getInt("contact.infieldHitChanceSlow");
		}

		
		int infieldChance = GameUtils.randomInt(1000);

		if (infieldChance < infieldHitChance) {
			// Infield hit: make it a ground ball
			this.hitType = HitType.GB;
		}

		// This runs after the infield-hit override, so a called pitch also turns an infield hit
		// into a line drive.
		if (hitType == HitType.GB
				&& gameState.isPitchCalledFlag()) {
			hitType = HitType.LD;
		}

		if (this.hitType == HitType.GB) {
			// Get the ground ball location
			this.hitStrengths = new HitStrength[] { HitStrength.Soft };
			this.hitStrength = rollHitStrength();
			this.fielderPositions = defaultFielders();
			this.hitPosition = rollHitPosition();
		} else if (this.hitType == HitType.LD) {
			// Line drives are hit hard
			this.hitStrengths = new HitStrength[] { HitStrength.Hard };
			this.hitStrength = rollHitStrength();

			// Use logic for a fly ball to determine the actual fielders
			this.fielderPositions = pickSprayFielders(this.playState);

			this.hitPosition = rollHitPosition();
		} else if (this.hitType == HitType.FB) {
			this.hitStrengths = new HitStrength[] { HitStrength.Soft };
			this.hitStrength = rollHitStrength();

			// Fly ball - use logic to determine the actual fielders
			this.fielderPositions = pickSprayFielders(this.playState);

			this.hitPosition = rollHitPosition();
		}
	}

	@Override
	public final void resolvePlay() {
		// SOUND
		if ((this.getHitType() == HitType.FB || this.getHitType() == HitType.LD)
				&& this.getHitStrength() == HitStrength.Hard) {
			SoundPlayer.getInstance().playBatLoud(this.playState);
		} else {
			SoundPlayer.getInstance().playBatSoft(this.playState);
		}

		// Update the state
		GameState state = this.playState;

		int pitcherIndex = state.isTopHalf() ? 0 : 1;

		// Play-by-play
		getEventLog().add(this.toString());
		// Add hits
		state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(
				state.getFieldingSide().getPitcher());

		Player targetLocation;
		// The lead runner is the target; without one, the other runner.
		if (state.getSecondBaseRunner() != null) {
			targetLocation = state.getSecondBaseRunner();
		} else {
			targetLocation = state.getFirstBaseRunner();
		}
		this.target = targetLocation;

		boolean onBase = false;

		// First take a stab at trying to throw somebody out.
		if (attemptLongThrowOut()) {
			// A successful long throw-out skips all extra-base logic. The batter is then put on
			// second below instead of first.
			onBase = true;
		}

		// Possibly go for something extra
		if (!onBase
				&& this.playAllowed
				&& (state.getFirstBaseRunner() != null || state
						.getSecondBaseRunner() != null)
				&& isOutfielder(this.getHitPosition())) {
			// Roll for the extra base
			this.roll = GameUtils.randomInt(999);
			// A close call is one where the roll lands within closeIfWrong of the threshold. With
			// threshold 600 and the default 100, a roll of 530 is close and a roll of 450 is not.
			this.threshold = GameUtils.extraBaseChance(targetLocation,
					this.getHitPosition(), state);

			// Check to see if this is a "close" play.
			int closeIfWrong = LibraryOptions.getIntOrDefault("generalplay.running.extraBaseCloseCall", 100);

			boolean runnerOption = false;
			boolean closeCall = false;
			
			if (Math.abs(this.roll - this.threshold) < closeIfWrong) {
				closeCall = true;
			}

			// Are two runners on base?
			boolean twoRunners = (state.getFirstBaseRunner() != null && state
					.getSecondBaseRunner() != null);

			// When getOffensiveStats() is non-null, isForced() decides without a dialog. Otherwise
			// the user is asked. A yes replaces the random roll with the user's roll against the
			// same threshold.
			if (closeCall) {
				// defer to the user
				if (getOffensiveStats() != null) {
					// Let the automatic decision choose
					runnerOption = getOffensiveStats().isForced() ? true : false;
				} else {
					int choice = JOptionPane
							.showConfirmDialog(
									Main.instance,
									"The runner(s) can attempt an extra base, but it is going to be a close play.\nDo you want to send the runners?",
									"Send the Runners?",
									JOptionPane.YES_NO_OPTION);
					if (choice == JOptionPane.YES_OPTION) {
						runnerOption = true;
						// Now roll for who is right out of convenience...
						this.roll = GameUtils.getUserRoll("Roll For Extra Bases",
								this.threshold, 999);
					} else {
						runnerOption = false;
					}
				}
			} else {
				// A clear call always sends the runners. The roll alone then decides: below the
				// threshold they take the base, otherwise they hold.
				runnerOption = true;
			}

			// If the roll chart yields the same result, we're ok
			if (runnerOption && this.roll < this.threshold) {
				// Lead runner gets to try and score...
				this.fromPosition = (state.getSecondBaseRunner() != null) ? Position.Catcher
						: Position.Third;
				
				if (closeCall) {
					if (twoRunners) {
						getEventLog().add(
								Narrator.getInstance().narrate(
										PlayOutcome.closeCallRunnersTakeExtra,
										this));
					} else {
						getEventLog().add(
								Narrator.getInstance().narrate(
										PlayOutcome.closeCallRunnerTakeExtra,
										this));
					}
				} else {
					getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.runnersTakeExtra, this));
				}

				// Score from 2nd -- if they can
				scoreFromSecondAndAdvance();
			} else if (runnerOption && this.roll >= this.threshold) {
				if (closeCall) {

					// The runner attempted the extra base and the
					// defense got the lead runner. The batter still
					// takes first.
					GameState state2 = state;

					// This must be computed before the lead runner is removed, since removing him
					// changes the answer.
					boolean roadgrader = state2.getFirstBaseRunner() != null
							&& state2.getSecondBaseRunner() != null;

					// Only the lead runner is removed: the runner on second if there is one,
					// otherwise the runner on first.
					if (state2.getSecondBaseRunner() != null) {
						// Remove the lead runner
						state2.setSecondBaseRunner((Player) null);
						this.fromPosition = Position.Catcher;
						this.setRunnerHeld(true);
					} else if (state2.getFirstBaseRunner() != null) {
						state2.setFirstBaseRunner((Player) null);
						this.fromPosition = Position.Third;
						this.setRunnerHeld(true);
					}

					if (roadgrader) {
						getEventLog()
								.add(Narrator.getInstance().narrate(
										PlayOutcome.getsLeadRunnersExtraBase,
										this));
					} else {
						getEventLog()
								.add(Narrator.getInstance().narrate(
										PlayOutcome.getsLeadRunnerExtraBase,
										this));
					}

					scoreFromSecondAndAdvance();
					// onBase is false on this path, so the batter is set on first again below.
					state2.setFirstBaseRunner(state2.getBattingSide().getCurrentBatter());
				} else {
					// The runners do not take the extra base
					getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.runnersDoNotTakeExtra, this));

					advanceForcedRunners();
				}
			} else {

				// The runners are held
				if (closeCall) {
					getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.closeCallRunnersHeld, this));
				} else {
					getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.runnersDoNotTakeExtra, this));
				}

				advanceForcedRunners();
			}
		} else if (!onBase) {
			advanceForcedRunners();
		}

		// Add the hit, put the batter on base
		if (onBase) {
			// This is reached only when attemptLongThrowOut succeeded.
			state.setSecondBaseRunner(state.getBattingSide().getCurrentBatter());
		} else {
			state.setFirstBaseRunner(state.getBattingSide().getCurrentBatter());
		}

		// Update stats
		state.getBattingSide().getCurrentBatter().getStatCache()
				.increment(BattingStat.s);
		
		state.getBattingSide().getCurrentBatter().getStatCache()
				.increment(BattingStat.ab);
		state.getFieldingSide().getPitcher().getStatCache()
				.increment(PitchingStat.s);

		// Increment pitch count for computer
		this.playState.getScoreboard().increment(pitcherIndex);
	}

	@Override
	public final String toString() {
		if (this.getHitPosition() == Position.Right) {
			if (this.getHitStrength() == HitStrength.Hard) {
				return Narrator.getInstance().narrate(
						PlayOutcome.aSingleHardRF, this);
			} else if (this.getHitStrength() == HitStrength.Med) {
				return Narrator.getInstance().narrate(PlayOutcome.aSingleMedRF,
						this);
			} else {
				return Narrator.getInstance().narrate(PlayOutcome.aSingleSoftRF,
						this);
			}
		} else if (this.getHitPosition() == Position.Center) {
			if (this.getHitStrength() == HitStrength.Hard) {
				return Narrator.getInstance().narrate(
						PlayOutcome.aSingleHardCF, this);
			} else if (this.getHitStrength() == HitStrength.Med) {
				return Narrator.getInstance().narrate(PlayOutcome.aSingleMedCF,
						this);
			} else {
				return Narrator.getInstance().narrate(PlayOutcome.aSingleSoftCF,
						this);
			}
		} else if (this.getHitPosition() == Position.Left) {
			
			if (this.getHitStrength() == HitStrength.Hard) {
				return Narrator.getInstance().narrate(PlayOutcome.aSingleHardLF, this);
			} else if (this.getHitStrength() == HitStrength.Med) {
				return Narrator.getInstance()
						.narrate(PlayOutcome.aSingleMedLF, this);
			} else {
				return Narrator.getInstance().narrate(PlayOutcome.aSingleSoftLF,
						this);
			}
		} else if (this.getHitPosition() == Position.Catcher && this.getHitType() == HitType.GB) {
				return Narrator.getInstance().narrate(PlayOutcome.anInfieldSingleToC, this);
		} else if (this.getHitPosition() == Position.Third) {
			return Narrator.getInstance().narrate(PlayOutcome.anInfieldSingleLeft,
					this);
		} else if (this.getHitPosition() == Position.First) {
			return Narrator.getInstance().narrate(PlayOutcome.anInfieldSingleRight,
					this);
		} else {
			return Narrator.getInstance().narrate(PlayOutcome.anInfieldSingleMid,
					this);
		}
	}
}
