package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Special event where a batter records a certain number of hits.
 *
 */
public final class BatterHits extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a batter with a given number of hits
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new BatterHits();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public BatterHits() {
		super("specialEvents.batterHits", 6);
	}

	/**
	 * Describes the event for the given player, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		String text = "";
		int s = 0;
		int d = 0;
		int t = 0;
		int hr = 0;
		int total = 0;

		if (!enabled) {
			return text;
		}

		s = player.getStatCache().getStat(BattingStat.s);
		d = player.getStatCache().getStat(BattingStat.d);
		t = player.getStatCache().getStat(BattingStat.t);
		hr = player.getStatCache().getStat(BattingStat.hr);
		// Hits are singles plus doubles, triples and home runs. With the default of 6, two
		// singles, two doubles and two home runs qualify.
		total = s + d + t + hr;

		if (total >= threshold) {
			text = String.format("%s (%s) gets %d hits. ", player.getLastName(), player.getRoles().getTeamTag(),
					total);
		}

		return text;
	}
}
