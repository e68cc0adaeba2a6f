package baseball.models;

/**
 * The columns of the pitching tables of the players' seasons (PitcherColumns, PitcherTableColumns), in their
 * default order: the season stats the library holds for each pitcher (PitcherStats, as imported or entered).
 * PitcherColumns shows the columns up to SV, PitcherTableColumns those up to ER.
 */
public enum PitcherColumn {
    /**
     * The declaration order is the default column order.
     */
    ID("ID", 40),
    Year("Year", 45),
    Name("Name", 130),
    Team("Team", 50),
    Age("Age", 35),
    /**
     * The title "T" differs from the constant name. Lookups by name use "Throws".
     */
    Throws("T", 25),
    G("G", 35),
    Usage("Usage%", 55),
    GS("GS", 35),
    IP("IP", 45),
    BF("BF", 40),
    H("H", 35),
    R("R", 35),
    HR("HR", 35),
    BB("BB", 35),
    SO("SO", 35),
    ERA("ERA", 45),
    WHIP("WHIP", 45),
    Dur("Dur", 35),
    CG("CG", 35),
    ER("ER", 35),
    SV("SV", 35),
    IBB("IBB", 35);

    private final String title;
    private final int width;

    private PitcherColumn(final String title, final int width) {
        this.title = title;
        this.width = width;
    }

    public final String getTitle() { return title; }

    public final String getLabel() { return title; }

    public final int getWidth() { return width; }

    public final Object getValue(final Player player) {
        final PitcherStats stats = player.getPitStats();
        switch (this) {
            // The info columns are passed to playerInfo by constant name, not by title.
            case ID: case Year: case Name: case Team: case Age: return BatterColumn2.playerInfo(name(), player);
            case Throws: return stats.getThrows();
            case G: return stats.getGames();
            case Usage: return player.getUsage();
            case GS: return stats.getGamesStarted();
            case IP: return stats.getInningsPitched();
            // The BF column shows the estimate from estimatePitchCount, not a stored count.
            case BF: return stats.estimatePitchCount();
            case H: return stats.getHits();
            case R: return stats.getRuns();
            case HR: return stats.getHomeRuns();
            case BB: return stats.getWalks();
            case SO: return stats.getStrikeouts();
            case ERA: return stats.getEra();
            case WHIP: return stats.getWhip();
            case Dur: return stats.getStarterDurability();
            case CG: return stats.getCompleteGames();
            // The cast drops any fraction of earned runs.
            case ER: return (int) stats.getEarnedRuns();
            case SV: return stats.getSaves();
            // not in the season stats: the simulated season's
            default: return player.getFieldingStats().getIntentionalWalks();
        }
    }

    // the value of the column with the given constant name, shared with CareerPitcherColumn
    static Object pitchingValue(final String column, final Player player, final GamePitStats stats) {
        // A switch on a String throws NullPointerException for a null column.
        switch (column) {
            case "ID": case "Year": case "Name": case "Team": case "Age": return BatterColumn2.playerInfo(column, player);
            // Throws always comes from the player's season stats, not from the stats passed in.
            case "Throws": return player.getPitStats().getThrows();
            case "G": return stats.getGames();
            case "Usage": return player.getUsage();
            case "W": return stats.getWins();
            case "L": return stats.getLosses();
            case "ERA": return stats.getEra();
            case "WHIP": return stats.getWhip();
            case "GS": return stats.getGamesStarted();
            case "IP": return stats.getInningsPitched();
            case "CG": return stats.getCompleteGames();
            case "H": return stats.getHits();
            case "Doubles": return stats.getDoubles();
            case "Triples": return stats.getTriples();
            case "HR": return stats.getHomeRuns();
            case "BB": return stats.getWalks();
            case "SO": return stats.getStrikeouts();
            case "IBB": return stats.getIntentionalWalks();
            case "HBP": return stats.getHitBatters();
            case "WP": return stats.getWildPitches();
            case "R": return stats.getRuns();
            case "SV": return stats.getSaves();
            // "ER" and any name not listed above both show earned runs.
            default: return stats.getEarnedRuns();
        }
    }
}
