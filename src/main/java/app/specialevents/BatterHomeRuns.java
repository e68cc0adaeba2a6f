package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a batter hits a given number of
 * home runs.
 *
 */
public final class BatterHomeRuns extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a batter with a given number of home
	 *         runs
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new BatterHomeRuns();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public BatterHomeRuns() {
		super("specialEvents.batterHR", 3);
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
		int hr = 0;

		// The count is captured inside the test for use in the message. With the default of 3,
		// exactly 3 home runs already qualifies.
		if ((hr = player.getStatCache().getStat(BattingStat.hr)) >= threshold) {
			text = String.format("%s (%s) hits %d home runs. ", player.getLastName(),
					player.getRoles().getTeamTag(), hr);
		}

		return text;
	}
}
