package app.specialevents;

import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a team leaves runners on base.
 * 
 */
public final class LeftOnBase extends SpecialEvent {
	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a team leaving runners on
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new LeftOnBase();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public LeftOnBase() {
		super("specialEvents.leftOnBase", 14);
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
		awayTeamCount = gameState.getBottomRunnerCount();
		homeTeamCount = gameState.getTopRunnerCount();

		// Each team is tested on its own against the same threshold, 14 by default. Both sentences
		// may appear, away first.
		if (awayTeamCount >= threshold) {
			text = String.format("%s left %d runners on base. ", awayTeamName,
					awayTeamCount);
		}
		if (homeTeamCount >= threshold) {
			text += String.format("%s left %d runners on base. ", homeTeamName,
					homeTeamCount);
		}

		return text;
	}
}
