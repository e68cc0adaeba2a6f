package baseball.models;

import app.util.GameUtils;

/**
 * Shared counting stats; singles derive from hits minus the subclasses' doubles and triples and
 * home runs.
 */
public abstract class PlayerStats extends DbRecord implements RateStats {
    private Player owner = null;

    private int games = 0;

    private int runs = 0;

    private int hits = 0;

    private int homeRuns = 0;

    private int walks = 0;

    private int strikeouts = 0;

    public PlayerStats(Player player, String tableName, String whereClause,
                       String source) {
        super(tableName, whereClause, source);
        this.owner = player;
    }

    /**
     * Copies the six counts; the owner is the given player, not the source's.
     */
    public PlayerStats(Player player, PlayerStats stats, String tableName,
                       String whereClause, String source) {
        this(player, tableName, whereClause, source);
        this.games = stats.games;
        this.runs = stats.runs;
        this.hits = stats.hits;
        this.homeRuns = stats.homeRuns;
        this.walks = stats.walks;
        this.strikeouts = stats.strikeouts;
    }

    /**
     * Sums counts only, games included; the owner is left unchanged.
     */
    public final void add(PlayerStats stats) {
        this.games += stats.games;
        this.runs += stats.runs;
        this.hits += stats.hits;
        this.homeRuns += stats.homeRuns;
        this.walks += stats.walks;
        this.strikeouts += stats.strikeouts;
    }

    /**
     * Leaves the owner set.
     */
    public void reset() {
        this.games = 0;
        this.runs = 0;
        this.hits = 0;
        this.homeRuns = 0;
        this.walks = 0;
        this.strikeouts = 0;
    }

    @Override
    public Player getPlayer() {
        return this.owner;
    }

    public final int getGames() {
        return this.games;
    }

    public final int getRuns() {
        return this.runs;
    }

    public final int getHits() {
        return this.hits;
    }

    /**
     * E.g. hits 150, doubles 30, triples 5, home runs 15 gives 100 singles.
     */
    public final int getSingles() {
        return this.hits - this.getDoubles() - this.getTriples()
                - this.homeRuns;
    }

    public final int getHomeRuns() {
        return this.homeRuns;
    }

    public final int getWalks() {
        return this.walks;
    }

    public final int getStrikeouts() {
        return this.strikeouts;
    }

    public void setOwner(Player player) {
        this.owner = player;
    }

    public void setGames(int val) {
        this.games = val;
    }

    public void setRuns(int val) {
        this.runs = val;
    }

    public void setHits(int val) {
        this.hits = val;
    }

    public void setHomeRuns(int val) {
        this.homeRuns = val;
    }

    public void setWalks(int val) {
        this.walks = val;
    }

    public void setStrikeouts(int val) {
        this.strikeouts = val;
    }

    @Override
    public double getOutRate() {
        // One minus the six event rates, rounded by GameUtils; no owner gives 1.0. E.g. rates
        // summing to 0.35 give 0.65.
        return this.getPlayer() == null ? 1.0D : GameUtils
                .roundDecimals(1.0D - (this.getStrikeoutRate()
                        + this.getWalkRate() + this.getSingleRate()
                        + this.getDoubleRate() + this.getTripleRate() + this
                        .getHomeRunRate()));
    }

    public abstract int getDoubles();

    public abstract int getTriples();

    @Override
    public abstract double getStrikeoutRate();

    @Override
    public abstract double getWalkRate();

    @Override
    public abstract double getSingleRate();

    @Override
    public abstract double getDoubleRate();

    @Override
    public abstract double getTripleRate();

    @Override
    public abstract double getHomeRunRate();
}
