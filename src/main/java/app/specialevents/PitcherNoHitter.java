package app.specialevents;

import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;

/**
 * Special event for a pitcher throwing a no hitter.
 *
 */
public final class PitcherNoHitter extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance for a pitcher throwing a no hitter
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new PitcherNoHitter();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public PitcherNoHitter() {
		super("specialEvents.pitcherNoHitter", 1);
	}

	/**
	 * Describes the event for the given player, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		if (!enabled) {
			return "";
		}
		String text = "";
		int gs = 0;
		int hits = 0;
		int inningHalf = 0;
		int inning = 0;
		int totalOuts = 0;

		if ((gs = player.getStatCache().getStat(PitchingStat.gs)) > 0) {
			// Hits allowed are singles plus doubles, triples and home runs; any one of them rules
			// out the event.
			hits = player.getStatCache().getStat(PitchingStat.s)
					+ player.getStatCache().getStat(PitchingStat.d) + player.getStatCache().getStat(PitchingStat.t)
					+ player.getStatCache().getStat(PitchingStat.hr);

			// account for the half inning
			if ((inningHalf = player.getStatCache().getStat(PitchingStat.w)) == 1) {
				// When the stat read above is 1 the inning counter is halved rounding up,
				// otherwise rounding down: a counter of 7 gives 4 or 3.
				inning = (int) Math.ceil(gameState.getInning() / 2d);
			} else {
				inning = (int) Math.floor(gameState.getInning() / 2d);
			}

			// get out count
			totalOuts = player.getStatCache().getStat(PitchingStat.out);
			// Outs must be exactly three per counted inning, the start count exactly 1, and no
			// hits allowed. For an inning value of 4 that means 12 outs.
			if (totalOuts == inning * 3 && gs == 1 && hits == 0) {
				text = String.format("%s (%s) throws a no hitter. ", player.getLastName(),
						player.getRoles().getTeamTag());
				System.out.println(gameState.getFielding().toString() + " No Hitter!");
			}
		}
		return text;
	}
}
