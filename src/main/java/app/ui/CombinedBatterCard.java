package app.ui;

import app.util.GameUtils;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.RateStats;

/**
 * Card for a batter against a second player, with each chance run through GameUtils.moreyAdjust
 * against two league rate views.
 */
public final class CombinedBatterCard extends PlayerCardPanel {
	
	private RateStats player2;
	private RateStats leftStats;
	private RateStats rightStats;
	
	public CombinedBatterCard(boolean hasDiamond) {
		super(hasDiamond);
	}
	
	@Override
	public final void setMatchup(RateStats player1, RateStats player2) {
		setPlayer(player1);
		
		this.player2 = player2;
		
		// player2 is stored before this check. With a null player1 the card is reset and no league
		// views are fetched.
		if(player1 == null) {
			reset();
			return;
		}
		
		// The two views come from different seasons: the batting view from player2's year, the
		// pitching view from the batter's year. player2 must be non-null whenever player1 is, or
		// this line throws.
		leftStats = LeagueAverages.getInstance().getBattingRateView(this.player2.getPlayer().getYear());
		rightStats = LeagueAverages.getInstance().getPitchingRateView(getBatter().getPlayer().getYear());
		refresh();
	}

	/**
	 * Single takes whatever the other six chances leave. It is not floored like they are, so if
	 * they sum above 1 the result is negative.
	 */
	@Override
	protected final double getSingleChance() {
		// Single chance is 1 - (sum of all other chances)
		return GameUtils.roundDecimals(GameUtils.roundDecimals(1 - (getOutChance() + getDoubleChance() + getTripleChance() + getHomeRunChance() + getWalkChance() + getHitByPitchChance())));
	}

	@Override
	protected final double getOutChance() {
		double out = GameUtils.moreyAdjust(leftStats.getStrikeoutRate(), getBatter().getStrikeoutRate(), rightStats.getStrikeoutRate(),
				leftStats.getStrikeoutRate());
		// Every chance below shares this floor: a value that rounds to zero or less is replaced by
		// normalize.hitting.minProb read as thousandths, so a setting of 5 gives 0.005.
		if(GameUtils.roundDecimals(out) <= 0) {
			out = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return GameUtils.roundDecimals(out);
	}

	@Override
	protected final double getDoubleChance() {
		double doubles = GameUtils.moreyAdjust(leftStats.getWalkRate(), getBatter().getWalkRate(), rightStats.getWalkRate(), leftStats.getWalkRate());
		if(GameUtils.roundDecimals(doubles) <= 0) {
			doubles = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return GameUtils.roundDecimals(doubles);
	}

	@Override
	protected final double getTripleChance() {
		double triple = GameUtils.moreyAdjust(leftStats.getSingleRate(), getBatter().getSingleRate(), rightStats.getSingleRate(),
				leftStats.getSingleRate());
		if(GameUtils.roundDecimals(triple) <= 0) {
			triple = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return GameUtils.roundDecimals(triple);
	}

	@Override
	protected final double getHomeRunChance() {
		double homeRun = GameUtils.moreyAdjust(leftStats.getDoubleRate(), getBatter().getDoubleRate(), rightStats.getDoubleRate(), leftStats.getDoubleRate());
		if(GameUtils.roundDecimals(homeRun) <= 0) {
			homeRun = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return GameUtils.roundDecimals(homeRun);
	}

	@Override
	protected final double getWalkChance() {
		double walk = GameUtils.moreyAdjust(leftStats.getTripleRate(), getBatter().getTripleRate(), rightStats.getTripleRate(), leftStats.getTripleRate());
		if(GameUtils.roundDecimals(walk) <= 0) {
			walk = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return GameUtils.roundDecimals(walk);
	}

	@Override
	protected final double getHitByPitchChance() {
		double hitByPitch = GameUtils.moreyAdjust(leftStats.getHomeRunRate(), getBatter().getHomeRunRate(), rightStats.getHomeRunRate(), leftStats.getHomeRunRate());
		if(GameUtils.roundDecimals(hitByPitch) <= 0) {
			hitByPitch = LibraryOptions.getInt("normalize.hitting.minProb") / 1000.0;
		}
		return GameUtils.roundDecimals(hitByPitch);
	}

}
