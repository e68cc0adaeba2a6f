package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a batter scores a given number of
 * runs.
 *
 */
public final class BatterRuns extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a batter with a given number of runs
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new BatterRuns();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public BatterRuns() {
		super("specialEvents.batterRuns", 5);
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
		int runs = 0;

		// Runs scored are read from BattingStat.r. With the default of 5, exactly 5 runs already
		// qualifies.
		if ((runs = player.getStatCache().getStat(BattingStat.r)) >= threshold) {
			text = String.format("%s (%s) scores %d runs. ", player.getLastName(),
					player.getRoles().getTeamTag(), runs);
		}

		return text;
	}
}
