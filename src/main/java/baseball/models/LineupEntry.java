package baseball.models;

public final class LineupEntry{
    public Player player = null;
    public Position position = null;
    private int slot = 0;
    /**
     * The default pairs with slot 0, a starter at the top of the first.
     */
    private String slotName = "1T";

    public LineupEntry() {
    }

    /**
     * The copy shares the same Player and Position objects with the source entry.
     */
    public LineupEntry(LineupEntry rentry) {
        this.player = rentry.player;
        this.position = rentry.position;
        this.slot = rentry.slot;
        this.slotName = rentry.slotName;
    }

    /**
     * Creates the entry of a player's appearance in a game.
     * @param slot the point in the game (outs played) when the player entered, 0 for a starter
     * @param slotName the half-inning when the player entered, like "1T"
     */
    public LineupEntry(Player player, Position position, int slot, String slotName) {
        this.player = player;
        this.position = position;
        this.slot = slot;
        this.slotName = slotName;
    }

    public final Position getPosition() {
        return this.position;
    }

    /** @return the point in the game when the player entered; above 0 for a substitute */
    public final int getSlot() {
        return this.slot;
    }

    /** @return the half-inning when the player entered, like "1T" for the top of the first */
    public final String getSlotName() {
        return this.slotName;
    }

    @Override
    public final String toString() {
        // Player is checked first, so an entry with both fields null prints "null player".
        if (this.player == null) {
            return "null player";
        }

        if (this.position == null) {
            return "null position";
        }

        return this.player + " POS: " + this.position;
    }
}
