package app.specialevents;

import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.ScoreboardModel;

/**
 * Data element for the special event where a team has a certain number of runs.
 *
 */
public final class TeamRuns extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a team with a given number of runs
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new TeamRuns();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public TeamRuns() {
		super("specialEvents.teamRuns", 20);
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
		// Run totals come from the scoreboard, not from player stat caches.
		ScoreboardModel scoreboard = gameState.getScoreboard();
		String awayTeamName;
		String homeTeamName;
		int awayTeamRuns = 0;
		int homeTeamRuns = 0;

		awayTeamName = gameState.getAwaySide().getTeam().getName();
		homeTeamName = gameState.getHomeSide().getTeam().getName();
		// index 0 is the away team, 1 the home team
		awayTeamRuns = scoreboard.getRuns(0);
		homeTeamRuns = scoreboard.getRuns(1);

		// Each team is tested on its own against the default of 20. When both qualify, the away
		// sentence comes first; the home sentence is appended either way.
		if (awayTeamRuns >= threshold) {
			text = String.format("%s scores %d runs. ", awayTeamName, awayTeamRuns);
		}

		if (homeTeamRuns >= threshold) {
			text += String.format("%s scores %d runs. ", homeTeamName, homeTeamRuns);
		}

		return text;
	}
}
