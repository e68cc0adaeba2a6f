package baseball.models;

/**
 * The columns of the career (simulated) pitching table (CareerPitcherColumns), in their default order.
 */
public enum CareerPitcherColumn {
    ID("ID", 40),
    Year("Year", 45),
    Name("Name", 130),
    Team("Team", 50),
    Age("Age", 35),
    Throws("T", 25),
    G("G", 35),
    W("W", 35),
    L("L", 35),
    ERA("ERA", 45),
    WHIP("WHIP", 45),
    GS("GS", 35),
    IP("IP", 45),
    CG("CG", 35),
    H("H", 35),
    Doubles("2B", 35),
    Triples("3B", 35),
    HR("HR", 35),
    BB("BB", 35),
    SO("SO", 35),
    IBB("IBB", 35),
    HBP("HBP", 35),
    WP("WP", 35),
    R("R", 35),
    SV("SV", 35),
    ER("ER", 35);

    private final String title;
    private final int width;

    private CareerPitcherColumn(final String title, final int width) {
        this.title = title;
        this.width = width;
    }

    public final String getTitle() { return title; }

    public final int getWidth() { return width; }

    public final Object getValue(final Player player) {
        // Values come from PitcherColumn.pitchingValue by constant name. A renamed constant needs
        // the same name in its switch; the title can change freely.
        return PitcherColumn.pitchingValue(this.name(), player, player.getCatcherStats());
    }
}
