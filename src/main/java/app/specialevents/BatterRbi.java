package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a batter records a given number of
 * RBI.
 *
 */
public final class BatterRbi extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a batter with a given number of RBI
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new BatterRbi();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public BatterRbi() {
		super("specialEvents.batterRBI", 6);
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
		int rbi = 0;

		// The count is captured inside the test for use in the message. With the default of 6,
		// exactly 6 RBI already qualifies.
		if ((rbi = player.getStatCache().getStat(BattingStat.rbi)) >= threshold) {
			text = String.format("%s (%s) drives in %d runs. ", player.getLastName(),
					player.getRoles().getTeamTag(), rbi);
		}

		return text;
	}
}
