package app.specialevents;

import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;

/**
 * Base class for baseball special events.
 *
 */
public abstract class SpecialEvent {

	/** true if special event is enabled */
	protected boolean enabled = true;

	/** preference key */
	protected String prefKey;

	/** threshold at which an event triggers */
	protected int threshold;

	/** default threshold at which an event triggers */
	protected int defaultThreshold;

	/**
	 * Loads the setting.
	 */
	public void load() {
		// The default is passed as text, the same form setThreshold writes, so an unset key parses
		// to the default.
		String value = LibraryOptions.getStringOrDefault(prefKey, defaultThreshold + "");

		// A stored value that is not an integer falls back to the default threshold instead of
		// failing.
		try {
			threshold = Integer.parseInt(value);
		} catch (final NumberFormatException exp) {
			threshold = defaultThreshold;
		}
		// -99 and anything lower mean disabled. The threshold keeps that value, so getThreshold
		// reports the sentinel too.
		setEnabled(threshold > -99);
	}

	/**
	 * Persists the setting.
	 * 
	 * @param value new threshold value
	 */
	public void setThreshold(final int value) {
		// Memory, the enabled flag and the stored preference change together, so the next load
		// reads back this same value.
		threshold = value;
		setEnabled(threshold > -99);
		LibraryOptions.setString(prefKey, threshold + "");
	}

	/**
	 * @return threshold where this special event triggers
	 */
	public int getThreshold() {
		return threshold;
	}

	/**
	 * Derived class must implement. The entry point method for a special event
	 * 
	 * @param gameState the current game state
	 * @param player    the batter or pitcher to be described
	 * @return the event description, or an empty string
	 */
	public abstract String describe(GameState gameState, Player player);

	/**
	 * Ctor
	 * 
	 * @param prefKey      preference key of the threshold
	 * @param defaultValue default threshold
	 */
	SpecialEvent(final String prefKey, final int defaultValue) {
		this.prefKey = prefKey;
		// The threshold starts at the default, so describe works even before load is called.
		this.threshold = defaultValue;
		this.defaultThreshold = defaultValue;
	}

	/**
	 * Enables/disables a special event.
	 * @param en true to enable a special event
	 */
	public void setEnabled(boolean en) {
		enabled = en;
	}
}
