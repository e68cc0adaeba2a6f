package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a fielder makes or exceeds a given
 * number of errors.
 *
 */
public final class FielderErrors extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * Retrieves the singleton instance.
	 * 
	 * @return the singleton instance
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new FielderErrors();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public FielderErrors() {
		super("specialEvents.fielderErrors", 3);
	}

	/**
	 * Describes the event for the given player, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		String text = "";
		int errors = 0;

		if (!enabled) {
			return text;
		}

		// Errors are read from the batting stat cache under BattingStat.e. With the default of 3,
		// a fielder with 3 or more is reported.
		if ((errors = player.getStatCache().getStat(BattingStat.e)) >= threshold) {
			text = String.format("%s (%s) had %d errors. ", player.getLastName(),
					player.getRoles().getTeamTag(), errors);
		}

		return text;
	}
}
