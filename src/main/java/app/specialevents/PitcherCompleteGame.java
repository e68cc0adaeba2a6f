package app.specialevents;

import baseball.models.GameState;
import baseball.models.PitchingStat;
import baseball.models.Player;

/**
 * Data element for the special event where a pitcher throws a complete game.
 *
 */
public final class PitcherCompleteGame extends SpecialEvent {

	/** instance */
	private static SpecialEvent instance;

	/**
	 * @return instance of a data element for a pitching complete game
	 */
	public static SpecialEvent getInstance() {

		// Created on first call and shared by the options dialog and the registry.
		if (instance == null) {
			instance = new PitcherCompleteGame();
		}
		return instance;
	}

	/**
	 * Ctor
	 */
	public PitcherCompleteGame() {
		super("specialEvents.pitcherCompleteGame", 1);
	}

	/**
	 * Describes the event for the given player, or returns an empty string.
	 */
	@Override
	public final String describe(final GameState gameState, final Player player) {
		String text = "";
		int gs = 0;

		// Applies only to a pitcher with a start who is still the current pitcher of either side
		// when the half inning should end.
		if ((gs = player.getStatCache().getStat(PitchingStat.gs)) > 0 && gameState.shouldEndHalfInning()
				&& (player == gameState.getHomeSide().getPitcher() || player == gameState.getAwaySide().getPitcher())) {

			// cg moves only from zero to one, so repeated calls during the same game never count
			// it twice.
			if (player.getStatCache().getStat(PitchingStat.cg) == 0) {
				player.getStatCache().increment(PitchingStat.cg);
			}

			text = String.format("%s (%s) throws a complete game. ", player.getLastName(), player.getRoles().getTeamTag());
		}

		// The enabled check comes after the stat update, so cg is still recorded while the event
		// is switched off; only the text is dropped.
		if (!enabled) {
			return "";
		}
		return text;
	}
}
