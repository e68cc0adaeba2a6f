package baseball.models;

import app.util.GameUtils;

public final class NormalizedSeasonBatterStats extends PitcherStats implements RateStats {
    private RateStats stats;

    public NormalizedSeasonBatterStats(final PitcherStats stats2) {
        super(stats2.getPlayer(), stats2);
        this.stats = stats2;
    }

    public NormalizedSeasonBatterStats(final RateStats stats2, final String useless) {
        this.stats = stats2;
    }

    public final void setOwner(final Player owner) {
        super.setOwner(owner);
        ((PitcherStats)this.stats).setOwner(owner);
    }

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

    public final double getStealAttemptRate() { return stats.getStealAttemptRate(); }
    public final double getSacrificeRate() { return stats.getSacrificeRate(); }
    public final double getStealSuccessRate() { return stats.getStealSuccessRate(); }
    public final double getHitRate() { return stats.getHitRate(); }
    public final double getStrikeoutRate() { return stats.getStrikeoutRate(); }
    public final double getWalkRate() { return stats.getWalkRate(); }

    public final double getAverage() { 
        return GameUtils.roundDecimals(1 - (this.getStealAttemptRate() + this.getSacrificeRate() + this.getStealSuccessRate() + this.getHitRate() +
                                            this.getStrikeoutRate() + this.getWalkRate()));
    }

    public final RateStats calcEndurance() { return stats; }
    public final Player getPlayer() { return stats.getPlayer(); }
}
