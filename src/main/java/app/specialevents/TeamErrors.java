package app.specialevents;

import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.ScoreboardModel;

/**
 * Data element for the special event where a team makes a given number of
 * errors.
 *
 */
public final class TeamErrors extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a team with a given number of
	 *         errors.
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new TeamErrors();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public TeamErrors() {
		super("specialEvents.teamErrors", 4);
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
		// Error counts come from the scoreboard, not from player stat caches.
		ScoreboardModel scoreboard = gameState.getScoreboard();
		String awayTeamName;
		String homeTeamName;
		int awayTeamErrCount = 0;
		int homeTeamErrCount = 0;

		awayTeamName = gameState.getAwaySide().getTeam().getName();
		homeTeamName = gameState.getHomeSide().getTeam().getName();

		// index 0 is the away team, 1 the home team
		awayTeamErrCount = scoreboard.getErrors(0);
		homeTeamErrCount = scoreboard.getErrors(1);

		// Each team is tested on its own against the default of 4. When both qualify, the away
		// sentence comes first; the home sentence is appended either way.
		if (awayTeamErrCount >= threshold) {
			text = String.format("%s had %d errors. ", awayTeamName, awayTeamErrCount);
		}

		if (homeTeamErrCount >= threshold) {
			text += String.format("%s had %d errors. ", homeTeamName,
					homeTeamErrCount);
		}

		return text;
	}
}
