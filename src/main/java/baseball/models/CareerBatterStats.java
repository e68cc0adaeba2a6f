package baseball.models;

/**
 * An object representing a set of career batting stats for a Player.
 */
public final class CareerBatterStats extends GameBatStats {

	/**
	 * Constructs a CareerBatterStats object using the given Player and
	 * CareerBatterStats.
	 *
	 * @param player
	 *            The Player.
	 * @param stats
	 *            The CareerBatterStats.
	 */
	public CareerBatterStats(Player player, CareerBatterStats stats) {
		// The copy constructor passes no table name, while the other constructor passes
		// "CareerBatStats".
		super(player, stats);
	}

	/**
	 * Constructs a CareerBatterStats object using the given Player.
	 *
	 * @param player
	 *            The Player.
	 */
	public CareerBatterStats(Player player) {
		super(player, "CareerBatStats");
	}
}
