package app.ui;

/**
 * Cell renderer of the player stats tables (batters or pitchers): the look of
 * StatsTableCellRenderer (font size, alternate rows, inactive players grey,
 * Usage% over the limit red, ERA and IP formats).
 */
@SuppressWarnings("serial")
public final class StatsCellRenderer3 extends StatsTableCellRenderer {

	/**
	 * Creates the renderer.
	 *
	 * @param pitchers true for a table of pitchers, false for batters
	 * @param readOnly true when the table is only shown (no pop-ups)
	 */
	public StatsCellRenderer3(final boolean pitchers, final boolean readOnly) {
		// Neither flag reaches the superclass, so tables of batters and pitchers render alike.
		super();
	}
}
