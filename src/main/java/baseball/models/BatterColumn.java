package baseball.models;

import app.util.GameUtils;

/**
 * The columns of the real-life batting table (BatterColumns), in their default order.
 */
public enum BatterColumn {
    ID("ID", 40),
    Year("Year", 45),
    Name("Name", 130),
    Team("Team", 50),
    Age("Age", 35),
    Pos("Pos", 35),
    Bats("B", 25),
    G("G", 35),
    PA("PA", 40),
    AB("AB", 40),
    R("R", 35),
    H("H", 35),
    Doubles("2B", 35),
    Triples("3B", 35),
    HR("HR", 35),
    BB("BB", 35),
    LeadRating("Rating", 50),
    AVG("AVG", 45),
    SLG("SLG", 45),
    OBP("OBP", 45),
    OPS("OPS", 45),
    SO("SO", 35),
    SB("SB", 35),
    CS("CS", 35),
    SH("SH", 35);

    private final String header;
    private final int width;

    private BatterColumn(final String header, final int width) {
        this.header = header;
        this.width = width;
    }

    public final String getHeader() { return header; }

    public final int getWidth() { return width; }

    /**
     * Returns the cell value for this column. The six player information columns are looked up by
     * constant name through BatterColumn2.playerInfo, so their constant names must match the names
     * it switches on.
     */
    public final Object getValue(final Player player) {
        final BatterStats stats = player.getBatStats();
        switch (this) {
            case ID: case Year: case Name: case Team: case Age: case Pos: return BatterColumn2.playerInfo(name(), player);
            case Bats: return stats.getBats();
            case G: return stats.getGames();
            case PA: return stats.getPlateAppearances();
            case AB: return stats.getAtBats();
            case R: return stats.getRuns();
            case H: return stats.getHits();
            case Doubles: return stats.getDoubles();
            case Triples: return stats.getTriples();
            case HR: return stats.getHomeRuns();
            case BB: return stats.getWalks();
            // Only the rating is rounded here; every other value is returned as the stats give it.
            case LeadRating: return GameUtils.roundDecimals(player.getBattingRating());
            case AVG: return stats.getBattingAverage();
            case SLG: return stats.getSluggingPct();
            case OBP: return stats.getOnBasePct();
            case OPS: return stats.getOps();
            case SO: return stats.getStrikeouts();
            case SB: return stats.getStolenBases();
            case CS: return stats.getCaughtStealing();
            // SH is the only constant left for the default branch, so a new constant added without
            // its own case would show the sacrifice hits.
            default: return stats.getSacrificeHits();
        }
    }
}
