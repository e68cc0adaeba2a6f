package baseball.models;

public final class LineupEntry2{
    public Player player = null;
    public Position position = null;

    public LineupEntry2() {
    }

    public LineupEntry2(LineupEntry2 rentry) {
        this.player = rentry.player;
        this.position = rentry.position;
    }

    @Override
    public final String toString() {
        if (this.player == null) {
            return "null player";
        }

        if (this.position == null) {
            return "null position";
        }

        return this.player + " POS: " + this.position;
    }
}
