package app.specialevents;

import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.ScoreboardModel;

/**
 * Data element for the special event where a team has a certain number of hits.
 *
 */
public final class TeamHits extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a team with a given number of hits
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new TeamHits();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public TeamHits() {
		super("specialEvents.teamHits", 20);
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
		// Hit counts come from the scoreboard, not from player stat caches.
		ScoreboardModel scoreboard = gameState.getScoreboard();
		String awayTeamName;
		String homeTeamName;
		int awayTeamHitsCount = 0;
		int homeTeamHitsCount = 0;

		awayTeamName = gameState.getAwaySide().getTeam().getName();
		homeTeamName = gameState.getHomeSide().getTeam().getName();

		// index 0 is the away team, 1 the home team
		awayTeamHitsCount = scoreboard.getHits(0);
		homeTeamHitsCount = scoreboard.getHits(1);

		// Each team is tested on its own against the default of 20. When both qualify, the away
		// sentence comes first; the home sentence is appended either way.
		if (awayTeamHitsCount >= threshold) {
			text = String.format("%s had %d hits. ", awayTeamName, awayTeamHitsCount);
		}

		if (homeTeamHitsCount >= threshold) {
			text += String.format("%s had %d hits. ", homeTeamName, homeTeamHitsCount);
		}

		return text;
	}
}
