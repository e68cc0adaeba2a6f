package baseball.models;

import app.util.GameUtils;

public final class PageMargins implements RateStats 
{
	private double offsetX;
	private double offsetY;
	private double span;
	private double gapStart;
	private double gapEnd;
	private double tail;
	
	public PageMargins (BatterStats batterStats)
	{
		// Every rate shares plate appearances as its denominator; with zero appearances double
		// division yields NaN or Infinity rather than throwing.
		this.offsetX = (double) batterStats.getHits() / (double) batterStats.getPlateAppearances();
		this.offsetY = (double) batterStats.getHomeRuns() / (double) batterStats.getPlateAppearances();
		this.span = (double) batterStats.getStrikeouts() / (double) batterStats.getPlateAppearances();
		this.gapStart = (double) batterStats.getDoubles() / (double) batterStats.getPlateAppearances();
		this.gapEnd = (double) batterStats.getTriples() / (double) batterStats.getPlateAppearances();
		this.tail = (double) batterStats.getStrikeouts() / (double) batterStats.getPlateAppearances();
	}
	
	public PageMargins (PitcherStats pitcherStats, int balks, int hitByPitch)
	{
		// Pitcher rates all share the estimated pitch count as denominator, recomputed on each
		// call.
		this.offsetX = (double) pitcherStats.getHits() / (double) pitcherStats.estimatePitchCount();
		this.offsetY = (double) pitcherStats.getHomeRuns() / (double) pitcherStats.estimatePitchCount();
		// whatever remains of the batters faced after the other outcomes
		this.span = (double) (pitcherStats.estimatePitchCount() - pitcherStats.getHits() - pitcherStats.getHomeRuns() - balks - hitByPitch - pitcherStats.getStrikeouts()) / (double) pitcherStats.estimatePitchCount();
		this.gapStart = (double) balks / (double) pitcherStats.estimatePitchCount();
		this.gapEnd = (double) hitByPitch / (double) pitcherStats.estimatePitchCount();
		this.tail = (double) pitcherStats.getStrikeouts() / (double) pitcherStats.estimatePitchCount();
	}

	@Override
	public final Player getPlayer() 
	{
		return null;
	}

	@Override
	public final double getStrikeoutRate() 
	{
		return this.offsetX;
	}

	@Override
	public final double getWalkRate() 
	{
		return this.offsetY;
	}

	@Override
	public final double getSingleRate() 
	{
		return this.span;
	}

	@Override
	public final double getDoubleRate() 
	{
		return this.gapStart;
	}

	@Override
	public final double getTripleRate() 
	{
		return this.gapEnd;
	}

	@Override
	public final double getHomeRunRate() 
	{
		return this.tail;
	}

	@Override
	public final double getOutRate() 
	{
		// Out rate is whatever probability the six stored rates leave over, e.g. a sum of 0.54
		// gives 0.46 before rounding; nothing clamps it if the sum exceeds 1.
		return GameUtils.roundDecimals(1 - (this.offsetX + this.offsetY + this.span + this.gapStart + this.gapEnd + this.tail));
	}
	
	@Override
    public final String toString()
    {
        String pageMarginsString = "";
        pageMarginsString += this.offsetX + " ";
        pageMarginsString += this.offsetY + " ";
        pageMarginsString += this.span + " ";
        pageMarginsString += this.gapStart + " ";
        pageMarginsString += this.gapEnd + " ";
        pageMarginsString += this.tail + " ";
        return pageMarginsString;
    }
}
