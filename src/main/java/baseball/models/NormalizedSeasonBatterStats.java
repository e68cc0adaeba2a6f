package baseball.models;

import app.util.GameUtils;

/**
 * A read-only view whose rate getters delegate to the wrapped stats. Every listed setter throws
 * UnsupportedOperationException.
 */
public final class NormalizedSeasonBatterStats extends PitcherStats implements RateStats {
    private RateStats stats;

    public NormalizedSeasonBatterStats(final PitcherStats stats2) {
        super(stats2.getPlayer(), stats2);
        this.stats = stats2;
    }

    /**
     * The string argument is ignored, and this constructor leaves the superclass counts at their
     * defaults.
     */
    public NormalizedSeasonBatterStats(final RateStats stats2, final String useless) {
        this.stats = stats2;
    }

    public final void setOwner(final Player owner) {
        // The owner is set on both objects. The cast requires the wrapped stats to be a
        // PitcherStats, or it throws ClassCastException.
        super.setOwner(owner);
        ((PitcherStats)this.stats).setOwner(owner);
    }

    /**
     * The row ID comes from the wrapped record, so this view shares its database row.
     */
    public final int getRowId() { return ((PitcherStats)this.stats).getRowId(); }
    
    public final void setGamesStarted(final int gamesStarted) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setCompleteGames(final int completeGames) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setSaves(final int saves) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setInningsPitched(final double inningsPitched) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setEarnedRuns(final double earnedRuns) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
    public final void setThrows(final String throwsHand) { throw new UnsupportedOperationException("Normalized batter stats are read-only"); }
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
        // The out rate is the remainder after the six rates. Example: a sum of .52 gives .48, and
        // a sum above 1 gives a negative value.
        return GameUtils.roundDecimals(1 - (this.getStrikeoutRate() + this.getWalkRate() + this.getSingleRate() + this.getDoubleRate() +
                                            this.getTripleRate() + this.getHomeRunRate()));
    }

    /**
     * This returns the wrapped stats object itself.
     */
    public final RateStats calcEndurance() { return stats; }
    public final Player getPlayer() { return stats.getPlayer(); }
}
