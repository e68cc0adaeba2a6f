package baseball.models;

/**
 * A fielding position. The code is the scorer's number (1 = pitcher ... 9 = right field, 12 = designated hitter);
 * toString gives the short label used in lineups and box scores.
 */
public enum Position {
    /**
     * The codes do not follow declaration order: DH (12) comes before PH (10) and PR (11).
     */
    Pitcher(1, "P"),
    Catcher(2, "C"),
    First(3, "1B"),
    Second(4, "2B"),
    Third(5, "3B"),
    Short(6, "SS"),
    Left(7, "LF"),
    Center(8, "CF"),
    Right(9, "RF"),
    /**
     * DH is declared before PH and PR, so EnumSet.range(Pitcher, DH) holds the nine fielders and
     * DH but not the pinch roles.
     */
    DH(12, "DH"),
    PH(10, "PH"),
    PR(11, "PR");

    private final int code;
    private final String label;

    private Position(final int code, final String label) {
        this.code = code;
        this.label = label;
    }

    /** @return the scorer's number of the position. */
    public final int getCode() { return code; }

    /** @return the scorer's number of the position, as stored in the database. */
    public final int getId() { return code; }

    /**
     * The label, not the constant name, is what string conversion shows.
     */
    @Override
    public final String toString() { return label; }
}
