package bb.ui;

import java.awt.Color;

/**
 * The outcomes of a roll on the matchup card, in the order of their ranges.
 */
public enum RollOutcome {
    /**
     * getIndex returns the ordinal, so reordering these constants moves every outcome to another
     * slot in the range tables.
     */
    RSO("SO", new Color(153, 0, 0)),
    ROUT("OUT", Color.black),
    RBB("BB", new Color(0, 0, 153)),
    R1B("1B", new Color(0, 102, 0)),
    R2B("2B", new Color(0, 128, 128)),
    R3B("3B", new Color(128, 0, 128)),
    RHR("HR", new Color(204, 102, 0));

    private final String label;

    private final Color color;

    RollOutcome(final String label, final Color color) {
        this.label = label;
        this.color = color;
    }

    /**
     * @return the slot of the outcome in the range tables
     */
    public int getIndex() {
        // The slot is the declaration order: RSO is 0 and RHR is 6.
        return ordinal();
    }

    /**
     * @return the outcome as the card shows it, e.g. "1B"
     */
    public String getLabel() {
        return label;
    }

    /**
     * @return the colour the outcome's percentage is shown in
     */
    public Color getColor() {
        return color;
    }
}
