package baseball.models;

/**
 * The columns of the bullpen table (PitcherTableModel2), with the pitchers' real-life pitching.
 */
public enum PlayerColumn {
    /**
     * The order of the constants is the column order that getIndex reports.
     */
    Throws("T"),
    G("G"),
    GS("GS"),
    ERA("ERA"),
    IP("IP"),
    SO("SO"),
    BB("BB"),
    Dur("Dur"),
    Name("Name");

    private final String title;

    private PlayerColumn(final String title) {
        this.title = title;
    }

    /**
     * Index is the ordinal, so moving a constant moves its column.
     */
    public final int getIndex() { return ordinal(); }

    public final String getTitle() { return title; }

    /**
     * Every constant but Name reads the pitcher stats; Name falls through to default and reads the
     * player itself.
     */
    public final Object getValue(final Player player) {
        final PitcherStats stats = player.getPitStats();
        switch (this) {
            case Throws: return stats.getThrows();
            case G: return stats.getGames();
            case GS: return stats.getGamesStarted();
            case ERA: return stats.getEra();
            case IP: return stats.getInningsPitched();
            case SO: return stats.getStrikeouts();
            case BB: return stats.getWalks();
            case Dur: return stats.getDurabilityText();
            default: return player.getName();
        }
    }
}
