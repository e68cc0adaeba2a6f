package bb.gameplay;

import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.Player;
import baseball.models.Position;
import app.ui.ImportCallback;
import app.util.GameUtils;

/**
 * Class to handle passed balls, calls and outcomes
 */

public final class PassedBallPlay extends BaseRunner
{

	public PassedBallPlay( final ImportCallback importCallback, final AtBatContext atBat,
		final GameState playState, final int roll, final int threshold )
	{
		super( importCallback, atBat, playState );

		// Get the roll and threshold
		this.roll = roll;
		this.threshold = threshold;
	}

	/**
	 * Every runner moves up one base. The lead runner goes first so no base ever holds two
	 * runners.
	 */
	@Override
	public final void resolvePlay()
	{
		final GameState currentPlayState = this.playState;

		// A passed ball is only charged to the catcher when there are
		// runners on base
		if( currentPlayState.hasRunners() == true )
		{
			// The passed ball is charged to the catcher only when someone is on base. Otherwise
			// only the nobody-on message is logged.
			final String msg = Narrator.getInstance().narrate( PlayOutcome.pb, PassedBallPlay.this );
			getEventLog().add( msg );
			final Player catcher = currentPlayState.getFieldingSide().getPlayerAt( Position.Catcher );
			catcher.getStatCache().increment( BattingStat.pb );
		}
		else
		{
			final String msg = Narrator.getInstance().narrate( PlayOutcome.pbNobodyOnBase, PassedBallPlay.this );
			getEventLog().add( msg );
		}

		// Runner from third scores
		if( currentPlayState.getThirdBaseRunner() != null )
		{
			this.target = currentPlayState.getThirdBaseRunner();
			getEventLog().add(
				Narrator.getInstance().narrate( PlayOutcome.scoresFromThird, this ) );
			// recordOutcome is called with true here, while the ground-ball plays pass false.
			GameUtils.recordOutcome( currentPlayState.getThirdBaseRunner(), currentPlayState, true );
			currentPlayState.setThirdBaseRunner( null );
		}

		// Runner from second advances to third
		if( currentPlayState.getSecondBaseRunner() != null )
		{
			this.target = currentPlayState.getSecondBaseRunner();
			getEventLog().add(
				Narrator.getInstance().narrate( PlayOutcome.advancesToThird, this ) );
			currentPlayState.setThirdBaseRunner( currentPlayState.getSecondBaseRunner() );
			currentPlayState.setSecondBaseRunner( null );
		}

		// Runner from first advances to second
		if( currentPlayState.getFirstBaseRunner() != null )
		{
			this.target = currentPlayState.getFirstBaseRunner();
			getEventLog().add(
				Narrator.getInstance().narrate( PlayOutcome.advancesToSecond, this ) );
			currentPlayState.setSecondBaseRunner( currentPlayState.getFirstBaseRunner() );
			currentPlayState.setFirstBaseRunner( null );
		}
	}
}
