package baseball.models;

import app.util.GameUtils;

/**
 * The columns of the bench table (BatterTableModel2), with the players' real-life batting.
 */
public enum StatColumn2 {
    /**
     * The second argument is the width returned by getWidth. Name is the widest at 130.
     */
    Bats("B", 25),
    Pos("Pos", 35),
    AVG("AVG", 45),
    OBP("OBP", 45),
    SLG("SLG", 45),
    HR("HR", 35),
    SB("SB", 35),
    Name("Name", 130);

    private final String title;
    private final int width;

    private StatColumn2(final String title, final int width) {
        this.title = title;
        this.width = width;
    }

    public final int getIndex() { return ordinal(); }

    public final String getTitle() { return title; }

    public final int getWidth() { return width; }

    public final Object getValue(final Player player) {
        // Fetched before the switch, even for Name.
        final BatterStats stats = player.getBatStats();
        switch (this) {
            case Bats: return stats.getBats();
            // The only column not read from BatterStats: it shows the Position label, e.g. "SS".
            case Pos: return GameUtils.getPrimaryPosition(player).toString();
            case AVG: return stats.getBattingAverage();
            case OBP: return stats.getOnBasePct();
            case SLG: return stats.getSluggingPct();
            case HR: return stats.getHomeRuns();
            case SB: return stats.getStolenBases();
            default: return player.getName();
        }
    }
}
