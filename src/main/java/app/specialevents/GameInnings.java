package app.specialevents;

import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where the duration of the game is at
 * least a given number of innings.
 *
 */
public final class GameInnings extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for the game duration
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new GameInnings();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public GameInnings() {
		super("specialEvents.gameInnings", 16);
	}

	/**
	 * Describes the game duration, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		if (!enabled) {
			return "";
		}
		String text = "";
		int innings = 0;

		// Halves the inning counter and rounds up, so 17 and 18 both give 9. With the default of
		// 16, a counter of 31 or more is needed.
		innings = (int) Math.ceil((double) gameState.getInning() / 2d);

		if (innings >= threshold) {
			text = String.format("Game lasted %d innings. ", innings);
		}

		return text;
	}
}
