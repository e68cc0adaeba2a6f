package baseball.models;

/**
 * The columns of the standings table (StandingsTableModel). The model computes the games behind itself.
 */
public enum ColumnType {
    Team("Team", 150),
    W("W", 40),
    L("L", 40),
    Pct("Pct", 50),
    GB("GB", 45);

    private final String header;
    private final int width;

    private ColumnType(final String header, final int width) {
        this.header = header;
        this.width = width;
    }

    /**
     * The index is the declaration order, so reordering the constants moves the table columns.
     */
    public final int getIndex() { return ordinal(); }

    public final String getHeader() { return header; }

    public final int getWidth() { return width; }

    public final Object getValue(final baseball.models.Team team) {
        switch (this) {
            case Team: return team;
            case W: return team.getWins();
            case L: return team.getLosses();
            case Pct: return team.getWinPct();
            // GB, and any constant added later, returns 0.0 here; the model fills in the games
            // behind itself.
            default: return 0.0;
        }
    }
}
