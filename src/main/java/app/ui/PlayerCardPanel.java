package app.ui;

import baseball.models.RateStats;

public class PlayerCardPanel extends StatRangePanel {

    public PlayerCardPanel(boolean showSwings) {
        super(showSwings);
    }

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
        return this.getBatter().getAverage();
    }

    @Override
	protected double getOutChance() {
        return this.getBatter().getStealAttemptRate();
    }

    @Override
	protected double getDoubleChance() {
        return this.getBatter().getSacrificeRate();
    }

    @Override
	protected double getTripleChance() {
        return this.getBatter().getStealSuccessRate();
    }

    @Override
	protected double getHomeRunChance() {
        return this.getBatter().getHitRate();
    }

    @Override
	protected double getWalkChance() {
        return this.getBatter().getStrikeoutRate();
    }

    @Override
	protected double getHitByPitchChance() {
        return this.getBatter().getWalkRate();
    }

}
