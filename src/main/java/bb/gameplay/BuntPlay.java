package bb.gameplay;

import app.ui.ImportCallback;
import app.util.GameUtils;
import app.util.PlayRatings;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * The Class BuntPlay. Resolves a bunt, including sacrifice and squeeze
 * attempts.
 */
public final class BuntPlay extends BaseRunner {
	/**
	 * True to squeeze when runners are on first and third.
	 */
	private boolean squeeze = false;

	/**
	 * Instantiates a new bunt play.
	 * 
	 * @param callback
	 *            the callback
	 * @param context
	 *            the context
	 * @param playState
	 *            the play state
	 */
	public BuntPlay(final ImportCallback callback,
			final AtBatContext context, final GameState playState) {
		// Only a soft ground ball to the pitcher, first baseman, catcher or third baseman is
		// modelled. These choices are assigned before the two rolls at the end of the constructor.
		super(callback, context, playState);
		super.hitType = HitType.GB;
		super.hitStrengths = new HitStrength[] { HitStrength.Soft };
		super.fielderPositions = new Position[] { Position.Pitcher,
				Position.First, Position.Catcher, Position.Third };
		super.hitStrength = super.rollHitStrength();
		super.hitPosition = super.rollHitPosition();
	}

	/**
	 * Sets whether to squeeze when runners are on first and third.
	 * 
	 * @param squeeze
	 *            the squeeze
	 */
	public final void setSqueeze(final boolean squeeze) {
		this.squeeze = squeeze;
	}

	@Override
	public final void resolvePlay() {
		final GameState state = this.playState;
		final SoundPlayer sound = SoundPlayer.getInstance();

		sound.playBatSoft(state);

		final Player throwPosition = state.getFieldingSide().getPlayerAt(
				this.getHitPosition());
		final Player firstBaseFielder = state.getFieldingSide().getPlayerAt(
				Position.First);
		final Player batter = state.getBattingSide().getCurrentBatter();

		// Ties the batter's stats for this play to the current pitcher before any stat below is
		// incremented.
		state.getBattingSide().getCurrentBatter().getStatCache().setPitcher(
				state.getFieldingSide().getPitcher());

		this.roll = GameUtils.randomRoll();
		// A roll below the threshold is a good bunt. Every branch below sets the threshold again,
		// so this first value is always replaced.
		this.threshold = PlayRatings.buntProbability(batter, state);

		boolean throwToCatcher = false;

		// The squeeze only applies with fewer than two outs and a runner on third. It is forced
		// when third is occupied without first and third alone; with first and third it happens
		// only if setSqueeze(true) was called.
		if (state.getOuts() < 2 && state.hasRunners()) {
			if (state.isBasesLoaded()
					|| state.isSecondAndThirdOccupied()
					|| state.isOnlyThirdOccupied()) {

				int penalty = LibraryOptions
						.getInt("generalplay.hitting.penaltyForSqueeze");

				this.threshold = PlayRatings.buntProbability(batter, state)
						- penalty;

				throwToCatcher = true;
			} else if (state.isFirstAndThirdOccupied()) {
				if (squeeze) {
					final int penalty = LibraryOptions
							.getInt("generalplay.hitting.penaltyForSqueeze");
					this.threshold = PlayRatings.buntProbability(batter, state)
							- penalty;
					throwToCatcher = true;
				}
			} else {
				this.threshold = PlayRatings.buntProbability(batter, state);
			}
		} else {
			this.threshold = PlayRatings.buntProbability(batter, state);
		}

		// The sacrifice is credited from the roll alone, before the throw to first is tried.
		if (this.roll < this.threshold) {
			state.getBattingSide().getCurrentBatter().getStatCache().increment(
					BattingStat.sh);
		}

		final Player catcher = state.getFieldingSide().getPlayerAt(
				Position.Catcher);

		// On a squeeze the throw goes to the catcher instead of the first baseman. Everything
		// below runs only when this call returns false.
		if (!this.attemptFirstBaseOut(throwPosition,
				(throwToCatcher ? catcher : firstBaseFielder))) {
			if (this.roll < this.threshold) {
				if (throwToCatcher) {
					this.fromPosition = Position.Catcher;
					this.target = this.playState.getThirdBaseRunner();
					this.getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.buntPlayAtPlate, this));
					this.advanceForcedRunners();
					state.setFirstBaseRunner(state.getBattingSide()
							.getCurrentBatter());

					// The squeeze ends here, so the runner-held flag is not set on this path.
					return;
				}

				this.fromPosition = Position.First;

				final String narration;
				if (throwPosition == firstBaseFielder) {
					narration = Narrator.getInstance().narrate(
							PlayOutcome.goodBuntGBUnassisted, this);
				} else {
					narration = Narrator.getInstance().narrate(
							PlayOutcome.goodBuntGB, this);
				}

				this.getEventLog().add(narration);

				// With first and third and no squeeze, only the runner on first moves up; the
				// runner on third holds.
				if (state.isFirstAndThirdOccupied()) {
					this.advanceFirstRunner();
				} else {
					this.advanceForcedRunners();
				}

				this.setRunnerHeld(true);
			} else {
				// Failed sacrifice: the batter is charged with an at-bat and a
				// runner is put out
				state.getBattingSide().getCurrentBatter().getStatCache().increment(
						BattingStat.ab);

				final Player hitFielder = state.getFieldingSide().getPlayerAt(
						this.getHitPosition());
				Player target = null;
				boolean tagFielderUnassisted = false;
				boolean doubleForce = false;

				// Assigns and tests at once. With first and third the force is at second: the
				// shortstop covers when the ball went to second, otherwise the second baseman. The
				// runner on third stays.
				if ((doubleForce = state.isFirstAndThirdOccupied()) == true) {
					state.setFirstBaseRunner(null);

					if (this.getHitPosition() == Position.Second) {
						this.fromPosition = Position.Short;
					} else {
						this.fromPosition = Position.Second;
					}

					target = state.getFieldingSide().getPlayerAt(
							this.fromPosition);
					this.setRunnerHeld(true);
				} else if (state.getThirdBaseRunner() != null) {
					state.setThirdBaseRunner(null);
					this.fromPosition = Position.Catcher;
					target = state.getFieldingSide().getPlayerAt(
							Position.Catcher);
					this.setRunnerHeld(true);
				} else if (state.getSecondBaseRunner() != null) {
					state.setSecondBaseRunner(null);
					this.fromPosition = Position.Third;
					target = state.getFieldingSide().getPlayerAt(
							Position.Third);
					this.setRunnerHeld(true);
				} else if (state.getFirstBaseRunner() != null) {
					state.setFirstBaseRunner(null);
					this.fromPosition = Position.Second;
					target = state.getFieldingSide().getPlayerAt(
							Position.Second);
					this.setRunnerHeld(true);
				}

				// Unassisted means the fielder who picked up the bunt also made the out. This does
				// not matter when doubleForce is set, because that narration takes priority.
				tagFielderUnassisted = (hitFielder == target);

				final String outcome;

				if (doubleForce) {
					outcome = Narrator.getInstance().narrate(
							PlayOutcome.poorBuntFirstAndThird, this);
				} else if (tagFielderUnassisted) {
					outcome = Narrator
							.getInstance()
							.narrate(
									PlayOutcome.poorBuntGetsLeadRunnerUnassisted,
									this);
				} else {
					outcome = Narrator
							.getInstance()
							.narrate(
									PlayOutcome.poorBuntGetsLeadRunner,
									this);
				}

				this.getEventLog().add(outcome);

				// The remaining runners move up one base. Second is moved before first so that no
				// runner is overwritten, and the batter takes first only after it has been
				// cleared.
				if (state.getSecondBaseRunner() != null) {
					this.target = state.getSecondBaseRunner();
					this.getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.advancesToThird, this));

					state.setThirdBaseRunner(state.getSecondBaseRunner());
					state.setSecondBaseRunner(null);
				}

				if (state.getFirstBaseRunner() != null) {
					this.target = state.getFirstBaseRunner();
					this.getEventLog().add(
							Narrator.getInstance().narrate(
									PlayOutcome.advancesToSecond, this));

					state.setSecondBaseRunner(state.getFirstBaseRunner());
					state.setFirstBaseRunner(null);
				}

				state.setFirstBaseRunner(state.getBattingSide()
						.getCurrentBatter());
			}
		}
	}
}
