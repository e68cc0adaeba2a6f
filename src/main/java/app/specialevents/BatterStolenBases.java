package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event when a batter steals a given number of
 * bases.
 *
 */
public final class BatterStolenBases extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a batter stealing a base
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new BatterStolenBases();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public BatterStolenBases() {
		super("specialEvents.batterSB", 3);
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
		int sb = 0;

		// The count is captured inside the test for use in the message. With the default of 3,
		// exactly 3 steals already qualifies.
		if ((sb = player.getStatCache().getStat(BattingStat.sb)) >= threshold) {
			text = String.format("%s (%s) steals %d bags. ", player.getLastName(),
					player.getRoles().getTeamTag(), sb);
		}

		return text;
	}
}
