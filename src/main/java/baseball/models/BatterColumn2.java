package baseball.models;

import app.util.GameUtils;

/**
 * The columns of the season (simulated) batting table (SeasonBatterColumns), in their default order.
 */
public enum BatterColumn2 {
    ID("ID", 40),
    Year("Year", 45),
    Name("Name", 130),
    Team("Team", 50),
    Age("Age", 35),
    Pos("Pos", 35),
    G("G", 35),
    Usage("Usage%", 55),
    PA("PA", 40),
    AVG("AVG", 45),
    SLG("SLG", 45),
    OBP("OBP", 45),
    OPS("OPS", 45),
    AB("AB", 40),
    R("R", 35),
    H("H", 35),
    BB("BB", 35),
    IBB("IBB", 35),
    SO("SO", 35),
    HBP("HBP", 35),
    Doubles("2B", 35),
    Triples("3B", 35),
    HR("HR", 35),
    RBI("RBI", 35),
    SH("SH", 35),
    SF("SF", 35),
    SB("SB", 35),
    CS("CS", 35),
    E("E", 35),
    PB("PB", 35),
    Bats("B", 25),
    HitStreak("Streak", 50),
    MaxHitStreak("Max Streak", 70);

    /**
     * This is the header text; name() still gives the constant name, which is what battingValue
     * switches on.
     */
    private final String name;
    private final int width;

    private BatterColumn2(final String name, final int width) {
        this.name = name;
        this.width = width;
    }

    public final String getName() { return name; }

    public final int getWidth() { return width; }

    public final Object getValue(final Player player) {
        // Passes the constant name, not the header. The header can change freely, but a renamed
        // constant must also be renamed in battingValue.
        return battingValue(this.name(), player, player.getBatRecords());
    }

    // the value of the column with the given constant name, shared with CareerBatterColumn
    static Object battingValue(final String column, final Player player, final GameBatStats stats) {
        // Matches constant names as strings. Any name with no case, Bats and streaks aside, falls
        // to the default and returns the longest hit streak.
        switch (column) {
            case "ID": case "Year": case "Name": case "Team": case "Age": case "Pos": return playerInfo(column, player);
            case "G": return stats.getGames();
            case "Usage": return player.getUsage();
            case "PA": return stats.plateAppearances();
            case "AVG": return stats.battingAverage();
            case "SLG": return stats.sluggingPercentage();
            case "OBP": return stats.onBasePercentage();
            case "OPS": return stats.onBasePlusSlugging();
            case "AB": return stats.getAtBats();
            case "R": return stats.getRuns();
            case "H": return stats.getHits();
            case "BB": return stats.getWalks();
            case "IBB": return stats.getIntentionalWalks();
            case "SO": return stats.getStrikeouts();
            case "HBP": return stats.getHitByPitch();
            case "Doubles": return stats.getDoubles();
            case "Triples": return stats.getTriples();
            case "HR": return stats.getHomeRuns();
            case "RBI": return stats.getRbi();
            case "SH": return stats.getSacrificeHits();
            case "SF": return stats.getSacrificeFlies();
            case "SB": return stats.getStolenBases();
            case "CS": return stats.getCaughtStealing();
            case "E": return stats.getErrors();
            case "PB": return stats.getPassedBalls();
            // Handedness comes from the real-life stats, not from the game records passed in.
            case "Bats": return player.getBatStats().getBats();
            case "HitStreak": return stats.getHitStreak();
            default: return stats.getMaxHitStreak();
        }
    }

    // the player information columns that the batting, pitching and fielding tables share
    static Object playerInfo(final String column, final Player player) {
        switch (column) {
            case "ID": return player.getRowId();
            case "Year": return player.getYear();
            case "Name": return player.getName();
            // A player without roles shows an empty team.
            case "Team": return player.getRoles() == null ? "" : player.getRoles().getTeamTag();
            case "Age": return player.getAge();
            // Every name other than the five above, Pos included, gets the primary position.
            default: return GameUtils.getPrimaryPosition(player).toString();
        }
    }
}
