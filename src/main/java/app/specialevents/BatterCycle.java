package app.specialevents;

import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;

/**
 * Data element for the special event where a batter hits for the cycle.
 *
 */
public final class BatterCycle extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a batter cycle
	 */
	public static SpecialEvent getInstance() {

		// Created on first call. The options dialog and the registry share this one object, so a
		// threshold saved in the dialog reaches this describer.
		if (instance == null) {
			instance = new BatterCycle();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public BatterCycle() {
		super("specialEvents.batterCycle", 1);
	}

	/**
	 * Describes the event for the given player, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		// Only the enabled flag is used here; the threshold is never compared, so any value above
		// -99 turns the check on.
		if (!enabled) {
			return "";
		}
		String text = "";
		int s = 0;
		int d = 0;
		int t = 0;
		int hr = 0;

		s = player.getStatCache().getStat(BattingStat.s);
		d = player.getStatCache().getStat(BattingStat.d);
		t = player.getStatCache().getStat(BattingStat.t);
		hr = player.getStatCache().getStat(BattingStat.hr);

		// Requires at least one single, one double, one triple and one home run.
		if (s > 0 && d > 0 && t > 0 && hr > 0) {
			text = String.format("%s (%s) hits for the cycle. ", player.getLastName(),
					player.getRoles().getTeamTag());
		}

		return text;
	}
}
