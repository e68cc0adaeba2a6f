package app.specialevents;

import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a team turns a given number of
 * double plays.
 * 
 */
public final class DoublePlays extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a team turning DPs
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new DoublePlays();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public DoublePlays() {
		super("specialEvents.doublePlays", 4);
	}

	/**
	 * Describes the event for both teams, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		if (!enabled) {
			return "";
		}
		String text = "";
		String awayTeamName;
		String homeTeamName;
		int awayTeamCount = 0;
		int homeTeamCount = 0;

		awayTeamName = gameState.getAwaySide().getTeam().getName();
		homeTeamName = gameState.getHomeSide().getTeam().getName();
		// The away team gets the bottom-half count and the home team the top-half count, since
		// each side fields while the other bats.
		awayTeamCount = gameState.getBottomHalfCount();
		homeTeamCount = gameState.getTopHalfCount();

		// Each team is tested on its own. When both qualify, the away sentence comes first; when
		// only the home team qualifies, its sentence is appended to the empty string.
		if (awayTeamCount >= threshold) {
			text = String.format("%s turned %d double plays. ", awayTeamName,
					awayTeamCount);
		}
		if (homeTeamCount >= threshold) {
			text += String.format("%s turned %d double plays. ", homeTeamName,
					homeTeamCount);
		}

		return text;
	}
}
