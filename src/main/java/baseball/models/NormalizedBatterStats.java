package baseball.models;

import app.util.GameUtils;

/**
 * A read-only view whose rate getters delegate to the wrapped stats. Every listed setter throws
 * UnsupportedOperationException.
 */
public final class NormalizedBatterStats extends BatterStats implements RateStats {
    private RateStats stats;

    public NormalizedBatterStats(final BatterStats stats2) {
        super(stats2.getPlayer(), stats2);
        this.stats = stats2;
    }

    /**
     * The string argument is ignored, and this constructor leaves the superclass counts at their
     * defaults.
     */
    public NormalizedBatterStats(final RateStats stats2, final String useless) {
        this.stats = stats2;
    }

    public final void setOwner(final Player owner) {
        // The owner is set on both this object and the wrapped stats. The cast requires the
        // wrapped stats to be a BatterStats, or it throws ClassCastException.
        super.setOwner(owner);
        ((BatterStats)this.stats).setOwner(owner);
    }

    /**
     * The row ID comes from the wrapped record, so this view shares its database row.
     */
    public final int getRowId() { return ((BatterStats)this.stats).getRowId(); }
    public final void setAtBats(final int atBats) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setStolenBases(final int stolenBases) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setCaughtStealing(final int caughtStealing) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setSacrificeHits(final int hits) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setDoubles(final int doubles) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setTriples(final int triples) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setBats(final String bats) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setGames(final int games) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setRuns(final int runs) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setHits(final int hits) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setHomeRuns(final int homeRuns) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setWalks(final int walks) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setStrikeouts(final int strikeouts) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }

    public final double getStrikeoutRate() { return stats.getStrikeoutRate(); }
    public final double getWalkRate() { return stats.getWalkRate(); }
    public final double getSingleRate() { return stats.getSingleRate(); }
    public final double getDoubleRate() { return stats.getDoubleRate(); }
    public final double getTripleRate() { return stats.getTripleRate(); }
    public final double getHomeRunRate() { return stats.getHomeRunRate(); }

    public final double getOutRate() { 
        // The out rate is whatever the other six rates leave. Example: .20+.08+.15+.05+.01+.03 =
        // .52 gives .48. If the rates sum above 1 the result is negative.
        return GameUtils.roundDecimals(1 - (this.getStrikeoutRate() + this.getWalkRate() + this.getSingleRate() + this.getDoubleRate() +
                                            this.getTripleRate() + this.getHomeRunRate()));
    }

    public final RateStats getStats() { return stats; }
    public final Player getPlayer() { return stats.getPlayer(); }
}
