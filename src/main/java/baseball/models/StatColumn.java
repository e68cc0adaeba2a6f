package baseball.models;

import app.util.GameUtils;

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

    public final int getColumn() { return ordinal(); }

    public final int getIndex() { return ordinal(); }

    public final String getHeader() { return header; }

    /**
     * @return the player information, or the fielding probability (per 1000) at the column's position.
     */
    public final Object getValue(final Player player) {
        switch (this) {
            case ID: return player.getRowId();
            case Year: return player.getYear();
            case Name: return player.getName();
            case Team: return player.getRoles() == null ? "" : player.getRoles().getTeamTag();
            case Age: return player.getAge();
            case Pos: return GameUtils.getPrimaryPosition(player).toString();
            default: return Player.getSharedCache().fieldingProbability(player, Position.valueOf(name()));
        }
    }
}
