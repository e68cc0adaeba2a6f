package app.ui;

import baseball.models.RateStats;

public class PlayerCardPanel extends StatRangePanel {

    public PlayerCardPanel(boolean showSwings) {
        super(showSwings);
    }

    public void onRatingChanged(RateStats player, RateStats original) {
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
        return this.getPlayer().getAverage();
    }

    @Override
	protected double getOutChance() {
        return this.getPlayer().getStealAttemptRate();
    }

    @Override
	protected double getDoubleChance() {
        return this.getPlayer().getSacrificeRate();
    }

    @Override
	protected double getTripleChance() {
        return this.getPlayer().getStealSuccessRate();
    }

    @Override
	protected double getHomeRunChance() {
        return this.getPlayer().getHitRate();
    }

    @Override
	protected double getWalkChance() {
        return this.getPlayer().getStrikeoutRate();
    }

    @Override
	protected double getHitByPitchChance() {
        return this.getPlayer().getWalkRate();
    }

}
