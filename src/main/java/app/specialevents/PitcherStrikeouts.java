package app.specialevents;

import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;

/**
 * Data element for the special event where a pitcher strikes out a given number
 * of batters.
 *
 */
public final class PitcherStrikeouts extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a pitcher that strikes out batters
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new PitcherStrikeouts();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public PitcherStrikeouts() {
		super("specialEvents.pitcherK", 12);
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
		int so = 0;

		// With the default of 12, exactly 12 strikeouts already qualifies.
		if ((so = player.getStatCache().getStat(PitchingStat.so)) >= threshold) {
			text = String.format("%s (%s) strikes out %d batters. ", player.getLastName(),
					player.getRoles().getTeamTag(), so);
		}

		return text;
	}
}
