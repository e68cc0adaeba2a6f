package baseball.models;

/**
 * The columns of the fielding table (EnumColumnTableModel): player information, then one column for each
 * fielding position, named like the Position it shows.
 */
public enum StatColumn {
    ID("ID"),
    Year("Year"),
    Name("Name"),
    Team("Team"),
    Age("Age"),
    Pos("Pos"),
    /**
     * Pitcher through Right share their names with Position constants, because getValue looks them
     * up by Position.valueOf(name()). A renamed constant throws IllegalArgumentException there.
     */
    Pitcher("P"),
    Catcher("C"),
    First("1B"),
    Second("2B"),
    Third("3B"),
    Short("SS"),
    Left("LF"),
    Center("CF"),
    Right("RF");

    private final String header;

    private StatColumn(final String header) {
        this.header = header;
    }

    /**
     * Both getColumn and getIndex return the ordinal.
     */
    public final int getColumn() { return ordinal(); }

    public final int getIndex() { return ordinal(); }

    public final String getHeader() { return header; }

    /**
     * @return the player information, or the fielding probability (per 1000) at the column's position.
     */
    public final Object getValue(final Player player) {
        switch (this) {
            // These six pass their own constant name to BatterColumn2.playerInfo.
            case ID: case Year: case Name: case Team: case Age: case Pos: return BatterColumn2.playerInfo(name(), player);
            default: return Player.getSharedCache().fieldingProbability(player, Position.valueOf(name()));
        }
    }
}
