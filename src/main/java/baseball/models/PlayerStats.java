package baseball.models;

import app.util.GameUtils;

public abstract class PlayerStats extends DbRecord implements RateStats {
    private Player owner = null;

    private int games = 0;

    private int atBats = 0;

    private int hits = 0;

    private int walks = 0;

    private int doubles = 0;

    private int homeRuns = 0;

    public PlayerStats(Player player, String tableName, String whereClause,
                       String source) {
        super(tableName, whereClause, source);
        this.owner = player;
    }

    public PlayerStats(Player player, PlayerStats stats, String tableName,
                       String whereClause, String source) {
        this(player, tableName, whereClause, source);
        this.games = stats.games;
        this.atBats = stats.atBats;
        this.hits = stats.hits;
        this.walks = stats.walks;
        this.doubles = stats.doubles;
        this.homeRuns = stats.homeRuns;
    }

    public final void add(PlayerStats stats) {
        this.games += stats.games;
        this.atBats += stats.atBats;
        this.hits += stats.hits;
        this.walks += stats.walks;
        this.doubles += stats.doubles;
        this.homeRuns += stats.homeRuns;
    }

    public void reset() {
        this.games = 0;
        this.atBats = 0;
        this.hits = 0;
        this.walks = 0;
        this.doubles = 0;
        this.homeRuns = 0;
    }

    @Override
    public Player getPlayer() {
        return this.owner;
    }

    public final int getGames() {
        return this.games;
    }

    public final int getAtBats() {
        return this.atBats;
    }

    public final int getHits() {
        return this.hits;
    }

    public final int getOuts() {
        return this.hits - this.getSingles() - this.getExtraBases()
                - this.walks;
    }

    public final int getWalks() {
        return this.walks;
    }

    public final int getDoubles() {
        return this.doubles;
    }

    public final int getHomeRuns() {
        return this.homeRuns;
    }

    public void setOwner(Player player) {
        this.owner = player;
    }

    public void setGames(int val) {
        this.games = val;
    }

    public void setAtBats(int val) {
        this.atBats = val;
    }

    public void setHits(int val) {
        this.hits = val;
    }

    public void setWalks(int val) {
        this.walks = val;
    }

    public void setDoubles(int val) {
        this.doubles = val;
    }

    public void setHomeRuns(int val) {
        this.homeRuns = val;
    }

    @Override
    public double getAverage() {
        return this.getPlayer() == null ? 1.0D : GameUtils
                .roundDecimals(1.0D - (this.getStealAttemptRate()
                        + this.getSacrificeRate() + this.getStealSuccessRate()
                        + this.getHitRate() + this.getStrikeoutRate() + this
                        .getWalkRate()));
    }

    public abstract int getSingles();

    public abstract int getExtraBases();

    @Override
    public abstract double getStealAttemptRate();

    @Override
    public abstract double getSacrificeRate();

    @Override
    public abstract double getStealSuccessRate();

    @Override
    public abstract double getHitRate();

    @Override
    public abstract double getStrikeoutRate();

    @Override
    public abstract double getWalkRate();
}
