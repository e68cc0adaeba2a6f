package baseball.models;

/**
 * The columns of the career (simulated) batting table (CareerBatterColumns), in their default order.
 */
public enum CareerBatterColumn {
    ID("ID", 40),
    Year("Year", 45),
    Name("Name", 130),
    Team("Team", 50),
    Age("Age", 35),
    Pos("Pos", 35),
    G("G", 35),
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
     * This is the header text; the constant name, not this title, selects the value in
     * battingValue.
     */
    private final String title;
    private final int width;

    private CareerBatterColumn(final String title, final int width) {
        this.title = title;
        this.width = width;
    }

    public final String getTitle() { return title; }

    public final int getWidth() { return width; }

    public final Object getValue(final Player player) {
        // Shares BatterColumn2's value lookup, so every constant name here needs a matching case
        // there. An unmatched name would yield the longest hit streak.
        return BatterColumn2.battingValue(this.name(), player, player.getPitcherStats());
    }
}
