package app.ui;

import baseball.models.RateStats;

public class PlayerCardPanel extends StatRangePanel {

    /**
     * showSwings is passed straight to StatRangePanel; this class adds no behaviour of its own for
     * it.
     */
    public PlayerCardPanel(boolean showSwings) {
        super(showSwings);
    }

    /**
     * A null player clears the panel with reset() instead of recomputing ranges. The ranges are
     * only rebuilt when a player is set.
     */
    public void setMatchup(RateStats player, RateStats original) {
        this.setPlayer(player);
        
        if (player == null) {
            this.reset();
        }
        else {
            this.updateRanges();
        }
    }

    @Override
	protected double getSingleChance() {
        return this.getBatter().getOutRate();
    }

    @Override
	protected double getOutChance() {
        return this.getBatter().getStrikeoutRate();
    }

    @Override
	protected double getDoubleChance() {
        return this.getBatter().getWalkRate();
    }

    @Override
	protected double getTripleChance() {
        return this.getBatter().getSingleRate();
    }

    @Override
	protected double getHomeRunChance() {
        return this.getBatter().getDoubleRate();
    }

    @Override
	protected double getWalkChance() {
        return this.getBatter().getTripleRate();
    }

    @Override
	protected double getHitByPitchChance() {
        return this.getBatter().getHomeRunRate();
    }

}
