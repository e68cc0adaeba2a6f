package bb.gameplay;

import app.Main;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;
import app.ui.ImportCallback;
import app.util.GameUtils;
import app.util.PlayRatings;

import javax.swing.JOptionPane;

/**
 * Resolves a ball put in play: the fielding, the outs and the
 * advancing of the baserunners are handled here.
 */

public class BaserunningPlay extends BaseRunner
{
	/**
	 * Rolls the batted-ball type, then the strength and position for that type. Pop ups, line
	 * drives and grounders that land on the pitcher are mostly moved to the shortstop. The runner
	 * starts out held.
	 */
	public BaserunningPlay( final ImportCallback importCallback, final AtBatContext atBat, final GameState playState )
	{
		super( importCallback, atBat, playState );

		// Roll to determine result
		hitType = rollHitType( LibraryOptions.getInt( "contact.GBProb" ),
			LibraryOptions.getInt( "contact.FBProb" ),
			LibraryOptions.getInt( "contact.LDProb" ),
			LibraryOptions.getInt( "contact.PUProb" ) );

		// Because a pop up will never be a hit the fielder positions
		// don't get rolled. We have to default them when adding a pop
		// up to the history
		if( hitType == HitType.PU )
		{
			// Soft is the only strength offered for a pop up, and it is set ahead of the strength
			// roll below.
			hitStrengths = new HitStrength[] { HitStrength.Soft };

			fielderPositions = defaultFielders();
			hitStrength = rollHitStrength();
			hitPosition = rollHitPosition();

			// Cut pop up chances to the pitcher
			int hitRoll = GameUtils.randomInt( 1000 );

			// Only a roll of 50 or less leaves a pop up with the pitcher. Any higher roll gives it
			// to the shortstop.
			if( hitPosition == Position.Pitcher && hitRoll > 50 )
			{
				hitPosition = Position.Short;
			}
		}
		// Line drives are always hard, so only the strength is defaulted
		else if( hitType == HitType.LD )
		{
			// Hard is the only strength offered for a line drive, set ahead of the strength roll.
			hitStrengths = new HitStrength[] { HitStrength.Hard };

            // Roll a hit strength and hit position
            hitStrength = rollHitStrength();
            hitPosition = rollHitPosition();

			// Cut line drive chances to the pitcher
			int hitRoll = GameUtils.randomInt( 1000 );

			// A line drive stays with the pitcher only on a roll of 300 or less.
			if( hitPosition == Position.Pitcher && hitRoll > 300 )
			{
				hitPosition = Position.Short;
			}
		}
		// For Ground Balls or Fly Balls roll the strengths like
		// normal
		else if( hitType == HitType.GB )
		{
			hitStrength = rollHitStrength();

			// Only pick infielders if no pitch is called UNLESS the
			// hitStrength is soft (which can be a grounder)
			if( hitStrength == HitStrength.Soft && ! playState.isPitchCalledFlag() )
			{
				fielderPositions = defaultFielders();
			}
			else
			{
				fielderPositions = pickFielders( playState );
			}

			hitPosition = rollHitPosition();
			
			// Cut ground ball chances to the pitcher
			int hitRoll = GameUtils.randomInt( 1000 );

			// As with line drives, a roll above 300 moves the grounder from the pitcher to the
			// shortstop.
			if( hitPosition == Position.Pitcher && hitRoll > 300 )
			{
				hitPosition = Position.Short;
			}
		}
		else if( hitType == HitType.FB )
		{
			// Load the spray fielder positions
			fielderPositions = pickSprayFielders( this.playState );

			hitStrength = rollHitStrength();
			// Fly balls are never moved off the pitcher.
			hitPosition = rollHitPosition();
		}

		// Default RunnerHeld to true
		setRunnerHeld( true );
	}

	/**
	 * Plays the contact sound, then resolves the ball by type, recording outs and moving runners.
	 * Last, it charges the batter an at bat unless a sacrifice fly was credited.
	 */
	@Override
	public final void resolvePlay()
	{
        // If we are playing a fly ball or line drive that is not hit
        // softly, then we play the louder bat contact sound
        if( ( ( this.getHitType() == HitType.FB ) || ( this.getHitType() == HitType.LD ) )&&
            ( (this.getHitStrength() == HitStrength.Hard) ||
                (this.getHitStrength() == HitStrength.Med) ) )
        {
            SoundPlayer.getInstance().playBatLoud( this.playState );
        }
        else
        {
            // Everything except a medium or hard fly ball or line drive gets the soft sound.
            SoundPlayer.getInstance().playBatSoft( this.playState );
        }

		// Grab the fielder
		Player                               fielder = this.playState.getFieldingSide().getPlayerAt( getHitPosition() );

		// Grab the batter
		final Player                         batter = this.playState.getBattingSide().getCurrentBatter();

		// Flag whether to record an at bat or not
		boolean                              sacFly = false;

		// !!!NOTE!!! the Fielder is the player that fielded the ball
		// and not a player that was on base

		// If the fielder is null then print out the field data in an
		// attempt to debug it
		if( fielder == null )
		{
			// Prints the position, the fielding side and the lineup check so a hole in the defense
			// can be traced.
			System.out.println( this.getHitPosition() );
			System.out.println( this.playState.getFieldingSide() );

			StringBuffer buf = new StringBuffer();
			final boolean res = this.playState.getFieldingSide().validateLineup( buf,
				this.playState.getFieldingSide().getPitcher() );

			System.out.println( res );
			System.out.println( buf.toString() );
		}

		// This assert only fires when Java assertions are enabled. Otherwise a null fielder goes
		// on into the play below.
		assert( fielder != null );

		// Let the batter know who is pitching
		this.playState.getBattingSide().getCurrentBatter().getStatCache().setPitcher( this.playState.getFieldingSide().getPitcher() );

		//
		// For Ground Balls
		//
		if( getHitType() == HitType.GB )
		{
			// The out you get from a ground ball might not be a
			// regular out!
			if( this.playState.getOuts() == 2 )
			{
				// If no runners then throw to first
				if( this.playState.hasRunners() == false )
				{
					// With two outs only the play at first is made and no runner is advanced.
					buildRightPullFielders();
				}
				// If there is a runner on first then chance of getting
				// the lead runner
				else if( this.playState.getFirstBaseRunner() != null )
				{
					// Hard grounders to the middle go after the runner at second
					if( this.getHitStrength() == HitStrength.Hard &&
						( this.getHitPosition() == Position.Short ||
							this.getHitPosition() == Position.Second ) )
					{
                        // Whoever fields it, the force at second is taken by the second baseman.
                        // The two being the same player gives the unassisted message.
                        final Player origFielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );
                        final Player secondBaser = this.playState.getFieldingSide().getPlayerAt( Position.Second );

                        // Looks like we have to set this. ugh.
                        this.fromPosition = Position.Second;

                        // attemptFirstBaseOut returns false when the fielder makes the play. Every
                        // caller in this class treats false as the out recorded and only then
                        // narrates the catch or moves runners.
                        final boolean isOut = this.attemptFirstBaseOut( origFielder, secondBaser );

                        // The lead runner is out
                        if( isOut == false )
                        {
                            // The runner forced from first is taken off the bases.
                            this.playState.setFirstBaseRunner( null );
                            String msg = null;

                            // IF the player fielder unassisted message
                            if( origFielder == secondBaser )
                            {
                                msg = Narrator.getInstance().narrate( PlayOutcome.getsLeadRunnerUnassisted, BaserunningPlay.this );
                            }
                            // ELSE other fielder catches the ground ball
                            else
                            {
                                msg = Narrator.getInstance().narrate( PlayOutcome.getsLeadRunner, BaserunningPlay.this );
                            }
                            getEventLog().add( msg );
                        }

                        // Unset this after!
                        this.fromPosition = null;
					}
					else // Otherwise throw to first
					{
						buildRightPullFielders();
					}
				}
				// Runners but nobody on first: throw to first
				else
				{
					buildRightPullFielders();
				}

			}
			// Outs are less than 2
			else
			{
				// Deal with bases loaded
				if( this.playState.isBasesLoaded() == true &&
					this.playState.isPitchCalledFlag() == true )
				{
					// A called pitch with the bases loaded goes for the lead runner, a fielder's
					// choice.
					buildLeftInfielders();
				}
				else if( this.playState.isBasesLoaded() == false &&
					this.playState.getThirdBaseRunner() != null &&
					this.playState.isPitchCalledFlag() == true )
				{
					// A called pitch with a runner on third, but the bases not loaded, holds that
					// runner and moves only the forced runners.
					getEventLog().add(
						Narrator.getInstance().narrate(
							PlayOutcome.runnerHoldsAtThird, this ) );
					buildLeftPullFielders();
				} // Deal with no runners
				else if( this.playState.hasRunners() == false )
				{
					buildRightPullFielders();
				}
				else if( this.playState.canLeadRunnerAdvance() == true )
				{
					// When the lead runner can advance, every runner moves up one base.
					buildRightInfielders();
				}
				else if( this.playState.getFirstBaseRunner() != null )
				{
					if( this.getHitStrength() == HitStrength.Soft )
					{
						buildRightInfielders();
					}
					else if( getHitPosition() != Position.First )
					{
						// With one out the double play ends the inning, so only the runner on
						// first is removed.
						if( this.playState.getOuts() == 1 )
						{
							final Player origFielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );
							final Player firstBaser = this.playState.getFieldingSide().getPlayerAt( Position.First );
							final Player shortStop = this.playState.getFieldingSide().getPlayerAt( Position.Short );
							final Player secondBaser = this.playState.getFieldingSide().getPlayerAt( Position.Second );

							// If the ball is fielded by the first or second baseman, the shortstop
							// covers second. Otherwise the second baseman covers.
							if( origFielder == firstBaser ||
								origFielder == secondBaser )
							{
								this.fromPosition = Position.Short;
							}
							else
							{
								this.fromPosition = Position.Second;
							}
							this.toPosition = Position.First;

							final boolean isOut = this.attemptFirstBaseOut( origFielder, null );

							// Turn the double play
							if( isOut == false )
							{
								String msg = Narrator.getInstance().narrate( PlayOutcome.doublePlay, BaserunningPlay.this );
								getEventLog().add( msg );
								this.setThrownOut( true );
								this.playState.setFirstBaseRunner( null );
							}

							this.fromPosition = null;
							this.toPosition = null;
						}
						else if( this.playState.getOuts() == 0 && this.playState.getThirdBaseRunner() == null )
						{
							final Player origFielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );
							final Player firstBaser = this.playState.getFieldingSide().getPlayerAt( Position.First );
							final Player shortStop = this.playState.getFieldingSide().getPlayerAt( Position.Short );
							final Player secondBaser = this.playState.getFieldingSide().getPlayerAt( Position.Second );

							if( origFielder == firstBaser ||
								origFielder == secondBaser )
							{
								this.fromPosition = Position.Short;
							}
							else
							{
								this.fromPosition = Position.Second;
							}
							this.toPosition = Position.First;

							final boolean isOut = this.attemptFirstBaseOut( origFielder, null );

							// Turn the double play
							if( isOut == false )
							{
								String msg = Narrator.getInstance().narrate( PlayOutcome.doublePlay, BaserunningPlay.this );

								getEventLog().add( msg );
								this.setThrownOut( true );

								if( this.playState.getSecondBaseRunner() != null )
								{
									this.target = this.playState.getSecondBaseRunner();
									getEventLog().add(
										Narrator.getInstance().narrate( PlayOutcome.advancesToThird, this ) );

									this.playState.setThirdBaseRunner( this.playState.getSecondBaseRunner() );
									this.playState.setSecondBaseRunner( null );
								}

								this.playState.setFirstBaseRunner( null );
							}

							this.fromPosition = null;
							this.toPosition = null;
						}
						else
						{
							// With no outs and a runner on third, the lead runner is taken instead
							// of a double play.
							buildLeftInfielders();
						}
					}
					else
					{
						// On a grounder to the first baseman with a runner on first, only forced
						// runners move.
						buildLeftPullFielders();
					}
				}
				// If there is a runner on second only, then
				// pick the runners advance routine
				else if( this.playState.getSecondBaseRunner() != null &&
					this.playState.getFirstBaseRunner() == null &&
					this.playState.getThirdBaseRunner() == null )
				{
					// A ball to the right side or the pitcher lets the lone runner on second take
					// third. Elsewhere he holds.
					if( ( getHitPosition() == Position.Second ) ||
						( getHitPosition() == Position.First ) ||
						( getHitPosition() == Position.Pitcher ) )
					{
						buildRightInfielders();
					}
					else
					{
						buildRightPullFielders();
					}
				}
				// All other times
				else
				{
					if( this.getHitStrength() == HitStrength.Soft )
					{
						buildRightInfielders();
					}
					else if( this.getHitStrength() == HitStrength.Med )
					{
						// Check the grounder to infielders
						if( ( getHitPosition() == Position.Second ) ||
							( getHitPosition() == Position.Short ) )
						{
							buildRightInfielders();
						}
						else
						{
							// Roll for the result
							final int firstRoll = GameUtils.randomRoll();

							// A medium grounder away from the middle infielders advances the
							// runners on rolls below 500. Otherwise they hold.
							if( firstRoll < 500 ) // Less half the time
							{
								buildRightInfielders();
							}
							else
							{
								buildRightPullFielders();
							}
						}
					}
					else if( ( getHitPosition() == Position.Second ) ||
						( getHitPosition() == Position.Short ) )
					{
						buildRightInfielders();
					}
					else
					{
						buildRightPullFielders();
					}
				} // Last else for any other position
			} // Last else for any other outs
		}
		// Fly ball or line drive caught by an outfielder with a runner
		// on third: the runner may tag up
		else if( ( ( getHitType() == HitType.FB ) || ( getHitType() == HitType.LD ) ) &&
			( this.getHitStrength() != HitStrength.Soft ) &&
			( this.isOutfielder( getHitPosition() ) == true ) &&
			( this.playState.getThirdBaseRunner() != null ) &&
			( this.playState.getOuts() < 2 ) )
		{
			// The tag up is tried only after the catch is made. Otherwise sacFly stays false and
			// the at bat counts.
			if( this.attemptFirstBaseOut( fielder, null ) == false )
			{
				sacFly = this.attemptTagUp( this.playState.getThirdBaseRunner(), Position.Catcher, "third" );
			}
		} // Fly ball to right with a runner on second: tag up to third
		else if( ( getHitType() == HitType.FB ) &&
			( this.getHitStrength() != HitStrength.Soft ) &&
			( this.getHitPosition() == Position.Right ) &&
			( this.playState.getSecondBaseRunner() != null ) &&
			( this.playState.getThirdBaseRunner() == null ) &&
			( this.playState.getOuts() < 2 ) )
		{
			if( this.attemptFirstBaseOut( fielder, null ) == false )
			{
				// From second the tag is to third, so the play is made at the third baseman.
				sacFly = this.attemptTagUp( this.playState.getSecondBaseRunner(), Position.Third, "second" );
			}
		}
		else if( this.getHitType() == HitType.FB )
		{
			if( this.attemptFirstBaseOut( fielder, null ) == false )
			{
				String msg = Narrator.getInstance().narrate( getFlyBallCatchMessage(), BaserunningPlay.this );
				getEventLog().add( msg );

				// The runners have to get back to their bases
				if( this.playState.canLeadRunnerAdvance() == true &&
					this.playState.getOuts() < 2 )
				{
					if( this.playState.countRunners() == 1 )
					{
						final String retToBase = Narrator.getInstance().narrate( PlayOutcome.theRunnerHustlesBack, BaserunningPlay.this );
						getEventLog().add( retToBase );
					}
					else
					{
						final String retToBase = Narrator.getInstance().narrate( PlayOutcome.theRunnersHustleBack, BaserunningPlay.this );
						getEventLog().add( retToBase );
					}
				}
			}
		}
		else if( this.getHitType() == HitType.PU )
		{
			if( this.attemptFirstBaseOut( fielder, null ) == false )
			{
				// The runners have to get back to their bases
				if( this.playState.canLeadRunnerAdvance() == true &&
					this.playState.getOuts() < 2 )
				{
					if( this.playState.countRunners() == 1 )
					{
						// The runner has to backtag the base
						final String retToBase = Narrator.getInstance().narrate( PlayOutcome.theRunnerHustlesBack, BaserunningPlay.this );
						getEventLog().add( retToBase );
					}
					else
					{
						// The runners have to backtag the base
						final String retToBase = Narrator.getInstance().narrate( PlayOutcome.theRunnersHustleBack, BaserunningPlay.this );
						getEventLog().add( retToBase );
					}
				}

				final String msg = Narrator.getInstance().narrate(
					( isLeftSide() ? PlayOutcome.makesTheCatchPULeft :
					  ( isCenterSide() ? PlayOutcome.makesTheCatchPUMid :
					    PlayOutcome.makesTheCatchPURight ) ), BaserunningPlay.this );
				getEventLog().add( msg );
			}
		}
		else if( this.getHitType() == HitType.LD )
		{
			if( this.attemptFirstBaseOut( fielder, null ) == false )
			{
				PlayOutcome catchOutcome = null;

				// Outfielders and infielders have their own catch messages
				if( ( this.hitPosition == Position.Left ) ||
					( this.hitPosition == Position.Center ) ||
					( this.hitPosition == Position.Right ) )
				{
					if( getHitStrength() == HitStrength.Hard )
					{
						catchOutcome = isLeftSide() ? PlayOutcome.makesTheCatchLDOFHardLF :
							( isCenterSide() ?
								PlayOutcome.makesTheCatchLDOFHardCF : PlayOutcome.makesTheCatchLDOFHardRF );
					}
					else if( getHitStrength() == HitStrength.Med )
					{
						catchOutcome = isLeftSide() ? PlayOutcome.makesTheCatchLDOFMedLF :
							( isCenterSide() ?
								PlayOutcome.makesTheCatchLDOFMedCF : PlayOutcome.makesTheCatchLDOFMedRF );
					}

					if( getHitStrength() == HitStrength.Soft )
					{
						catchOutcome = isLeftSide() ? PlayOutcome.makesTheCatchLDOFSoftLF :
							( isCenterSide() ?
								PlayOutcome.makesTheCatchLDOFSoftCF : PlayOutcome.makesTheCatchLDOFSoftRF );
					}
				}
				else
				{
					if( getHitStrength() == HitStrength.Hard )
					{
						catchOutcome = isLeftSide() ? PlayOutcome.makesTheCatchLDIFHardLeft :
							( isCenterSide() ?
								PlayOutcome.makesTheCatchLDIFHardMid : PlayOutcome.makesTheCatchLDIFHardRight );
					}
					else if( getHitStrength() == HitStrength.Med )
					{
						catchOutcome = isLeftSide() ? PlayOutcome.makesTheCatchLDIFMedLeft :
							( isCenterSide() ?
								PlayOutcome.makesTheCatchLDIFMedMid : PlayOutcome.makesTheCatchLDIFMedRight );
					}

					if( getHitStrength() == HitStrength.Soft )
					{
						catchOutcome = isLeftSide() ? PlayOutcome.makesTheCatchLDIFSoftLeft :
							( isCenterSide() ?
								PlayOutcome.makesTheCatchLDIFSoftMid : PlayOutcome.makesTheCatchLDIFSoftRight );
					}
				}

				final String msg = Narrator.getInstance().narrate( catchOutcome, BaserunningPlay.this );
				getEventLog().add( msg );

				// The runners are caught off their bases
				if( this.playState.canLeadRunnerAdvance() == true &&
					this.playState.getOuts() < 2 )
				{
					// If the line drive was hit to the outfielder
					if( this.isOutfielder( this.getHitPosition() ) )
					{
						if( this.playState.countRunners() == 1 )
						{
							// The runner has to backtag the base
							final String retToBase = Narrator.getInstance().narrate( PlayOutcome.theRunnerHustlesBack, BaserunningPlay.this );
							getEventLog().add( retToBase );
						}
						else
						{
							// The runners have to backtag the base
							final String retToBase = Narrator.getInstance().narrate( PlayOutcome.theRunnersHustleBack, BaserunningPlay.this );
							getEventLog().add( retToBase );
						}
					}
					// The lead runner got doubled up
					else
					{
						// An infield line drive with the lead runner able to advance doubles that
						// runner off. That is the runner on second if there is one, else the
						// runner on first.
						final String msgOL = Narrator.getInstance().narrate( PlayOutcome.hitAndRunLDDoublePlay, BaserunningPlay.this );
						getEventLog().add( msgOL );
						this.setThrownOut( true );

						// Remove the doubled up runner
						if( this.playState.getSecondBaseRunner() != null )
						{
							this.playState.setSecondBaseRunner( null );
						}
						else
						{
							this.playState.setFirstBaseRunner( null );
						}
					}
				}
			}
		}

		// Finally we just set the batters stats
		if( sacFly == false )
		{
			// Only a successful tag from third skips the at bat. A tag from second resets sacFly
			// to false before returning.
			batter.getStatCache().increment( BattingStat.ab );
		}
	}

	// Throw to first, nobody advances
	private void buildRightPullFielders()
	{
		// Grab the fielder
		final Player fielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );

		// Grab the first baseman and catcher
		final Player firstBase = this.playState.getFieldingSide().getPlayerAt( Position.First );
		// The catcher only matters for the soft-grounder message.
		final Player catcher =   this.playState.getFieldingSide().getPlayerAt( Position.Catcher );

		// Run the fielder player
		this.fromPosition = Position.First;

		// fromPosition is set for this one attempt and cleared afterwards, whether or not the out
		// is made.
		if( this.attemptFirstBaseOut( fielder, firstBase ) == false )
		{
			// target is pointed at the player the next narrate call is about, here the batter.
			this.target = this.playState.getBattingSide().getCurrentBatter();
			// Stick with ground ball here
			final String msg = Narrator.getInstance().narrate( getGroundBallMessage( fielder,
				catcher, firstBase ), BaserunningPlay.this );
			getEventLog().add( msg );
		}

		this.fromPosition = null;
	}

	// Throw to first, only the forced runners advance
	private void buildLeftPullFielders()
	{
		// Grab the fielder
		final Player fielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );

		// Grab the first baseman and catcher
		final Player firstBase = this.playState.getFieldingSide().getPlayerAt( Position.First );
		final Player catcher =   this.playState.getFieldingSide().getPlayerAt( Position.Catcher );

		// Run the fielder player
		this.fromPosition = Position.First;

		if( this.attemptFirstBaseOut( fielder, firstBase ) == false )
		{
			this.target = this.playState.getBattingSide().getCurrentBatter();
			// Stick with ground ball here
			final String msg = Narrator.getInstance().narrate( getGroundBallMessage( fielder,
				catcher, firstBase ), BaserunningPlay.this );
			getEventLog().add( msg );

			// Only forced runners move up
			if( this.playState.getFirstBaseRunner() != null )
			{
				if( this.playState.getSecondBaseRunner() != null )
				{
					// Runner from third scores
					if( this.playState.getThirdBaseRunner() != null )
					{
						// The lead runner moves first so each base is empty before the trailing
						// runner is put on it.
						this.target = this.playState.getThirdBaseRunner();
						getEventLog().add(
							Narrator.getInstance().narrate( PlayOutcome.scoresFromThird, this ) );
						GameUtils.recordOutcome( this.playState.getThirdBaseRunner(), this.playState, false );
						this.playState.setThirdBaseRunner( null );
					}

					// Runner from second advances to third
					this.target = this.playState.getSecondBaseRunner();
					getEventLog().add(
						Narrator.getInstance().narrate( PlayOutcome.advancesToThird, this ) );
					this.playState.setThirdBaseRunner( this.playState.getSecondBaseRunner() );
					this.playState.setSecondBaseRunner( null );
				}

				// Runner from first advances to second
				this.target = this.playState.getFirstBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.advancesToSecond, this ) );
				this.playState.setSecondBaseRunner( this.playState.getFirstBaseRunner() );
				this.playState.setFirstBaseRunner( null );
			}
		}

		this.fromPosition = null;
	}

	// Throw to first, all runners advance
	private void buildRightInfielders()
	{
		// Grab the fielder
		final Player fielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );

		// Grab the first baseman and catcher
		final Player firstBase = this.playState.getFieldingSide().getPlayerAt( Position.First );
		final Player catcher =   this.playState.getFieldingSide().getPlayerAt( Position.Catcher );

		// Run the fielder player
		this.fromPosition = Position.First;

		if( this.attemptFirstBaseOut( fielder, firstBase ) == false )
		{
			this.target = this.playState.getBattingSide().getCurrentBatter();
			// Stick with ground ball here
			final String msg = Narrator.getInstance().narrate( getGroundBallMessage( fielder,
				catcher, firstBase ), BaserunningPlay.this );
			getEventLog().add( msg );

			// Runner from third scores
			if( this.playState.getThirdBaseRunner() != null )
			{
				// Runners move from third back to first, so a base is always vacated before the
				// next runner takes it.
				this.target = this.playState.getThirdBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.scoresFromThird, this ) );
				GameUtils.recordOutcome( this.playState.getThirdBaseRunner(), this.playState, false );
				this.playState.setThirdBaseRunner( null );
			}

			// Runner from second advances to third
			if( this.playState.getSecondBaseRunner() != null )
			{
				this.target = this.playState.getSecondBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.advancesToThird, this ) );
				this.playState.setThirdBaseRunner( this.playState.getSecondBaseRunner() );
				this.playState.setSecondBaseRunner( null );
			}

			// Runner from first advances to second
			if( this.playState.getFirstBaseRunner() != null )
			{
				this.target = this.playState.getFirstBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.advancesToSecond, this ) );
				this.playState.setSecondBaseRunner( this.playState.getFirstBaseRunner() );
				this.playState.setFirstBaseRunner( null );
			}
		}

		this.fromPosition = null;
	}

	// Get the lead runner, fielder's choice
	private void buildLeftInfielders()
	{
		// Grab the fielder
		final Player fielder = this.playState.getFieldingSide().getPlayerAt( this.getHitPosition() );

		final Player curBatter = this.playState.getBattingSide().getCurrentBatter();

		Player leadFielder = null;

		if( this.attemptFirstBaseOut( fielder, null ) == false )
		{
			// Remove the lead forced runner and grab the fielder covering
			// the base he was forced to
			if( this.playState.getFirstBaseRunner() != null )
			{
				// Only the lead forced runner is removed. With the bases loaded the runner from
				// third is out at home, and the others then move up to fill the bases, so no run
				// scores. With runners on first and second the runner on second is out at third.
				// With first alone he is out at second.
				if( this.playState.getSecondBaseRunner() != null )
				{
					if( this.playState.getThirdBaseRunner() != null )
					{
						this.playState.setThirdBaseRunner( null );
						leadFielder = this.playState.getFieldingSide().getPlayerAt( Position.Catcher );
						this.fromPosition = Position.Catcher;
					}
					else
					{
						this.playState.setSecondBaseRunner( null );
						leadFielder = this.playState.getFieldingSide().getPlayerAt( Position.Third );
						this.fromPosition = Position.Third;
					}
				}
				else
				{
					this.playState.setFirstBaseRunner( null );
					leadFielder = this.playState.getFieldingSide().getPlayerAt( Position.Second );
					this.fromPosition = Position.Second;
				}
			}

			// If nobody was on first, no runner is removed and leadFielder stays null, so the
			// getsLeadRunner message is used.
			String msg = null;

			// IF the player fielder unassisted message
			if( fielder == leadFielder )
			{
				msg = Narrator.getInstance().narrate( PlayOutcome.getsLeadRunnerUnassisted, BaserunningPlay.this );
			} // ELSE other fielder catches the ground ball
			else
			{
				msg = Narrator.getInstance().narrate( PlayOutcome.getsLeadRunner, BaserunningPlay.this );
			}
			getEventLog().add( msg );

			// Fielders choice
			final String msg2 = Narrator.getInstance().narrate( PlayOutcome.fieldersChoice, BaserunningPlay.this );
			getEventLog().add( msg2 );

			// Runner from third scores
			if( this.playState.getThirdBaseRunner() != null )
			{
				this.target = this.playState.getThirdBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.scoresFromThird, this ) );
				GameUtils.recordOutcome( this.playState.getThirdBaseRunner(), this.playState, false );
				this.playState.setThirdBaseRunner( null );
			}

			// Runner from second advances to third
			if( this.playState.getSecondBaseRunner() != null )
			{
				this.target = this.playState.getSecondBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.advancesToThird, this ) );
				this.playState.setThirdBaseRunner( this.playState.getSecondBaseRunner() );
				this.playState.setSecondBaseRunner( null );
			}

			// Runner from first advances to second
			if( this.playState.getFirstBaseRunner() != null )
			{
				// Moving the runner off first here leaves the base empty for the batter, who is
				// placed there after all runners have moved.
				this.target = this.playState.getFirstBaseRunner();
				getEventLog().add(
					Narrator.getInstance().narrate( PlayOutcome.advancesToSecond, this ) );
				this.playState.setSecondBaseRunner( this.playState.getFirstBaseRunner() );
				this.playState.setFirstBaseRunner( null );
			}

			// And finally the batter reaches first
			this.playState.setFirstBaseRunner( this.playState.getBattingSide().getCurrentBatter() );
		}

		this.fromPosition = null;
		this.toPosition = null;
	}

	// Attempt tag up
	private boolean attemptTagUp( final Player fielder, final Position fromBase, final String onBase )
	{
		// The player passed as fielder is the runner tagging up, not the one who caught the ball.
		// He is the one rated, named in the dialog, scored or moved to third. A null runner skips
		// everything after the catch message.
		boolean sacFly = false;
		final GameState currentPlayState = this.playState;
		final Player curBatter = currentPlayState.getBattingSide().getCurrentBatter();

		// Announce the catch before the runner tags up
		final String msg = Narrator.getInstance().narrate( getFlyBallCatchMessage(), BaserunningPlay.this );
		getEventLog().add( msg );

		// If there was no runner, we skip over this entire logic!
		if( fielder != null )
		{
			// A hard fly scores the runner without a roll. A soft one matches neither branch, so
			// sacFly stays false.
			if( getHitStrength() == HitStrength.Hard )
			{
				// If the fly ball is very hard then it counts as a sacFly
				// always
				sacFly = true;
			} // If it is medium hit then we have to roll
			else if( getHitStrength() == HitStrength.Med )
			{
				// The runner's steal probability picks the tag up chance: above 800 is fast, above
				// 500 medium, anything else slow.
				final int fielderProb = PlayRatings.stealProbability( fielder, false, currentPlayState );

				// Pick the tag up chance by the runner's rating
				if( fielderProb > 800 )
				{
					this.threshold = LibraryOptions.getInt( "generalplay.running.tagUpChanceFast" );
				}
				else if( fielderProb > 500 )
				{
					this.threshold = LibraryOptions.getInt( "generalplay.running.tagUpChanceMed" );
				}
				else
				{
					this.threshold = LibraryOptions.getInt( "generalplay.running.tagUpChanceSlow" );
				}

				// Tagging up from second is harder
				if( onBase.equals( "second" ) == true )
				{
					// A tag from second loses 500 from the chance, floored at 0. For example, a
					// threshold of 700 becomes 200, and 400 becomes 0.
					if( this.threshold < 500 )
					{
						this.threshold = 0;
					}
					else
					{
						this.threshold = this.threshold - 500;
					}
				}

				this.roll = GameUtils.randomInt( 1000 );
				// Rolls within this range of the threshold are close plays
				final int range = LibraryOptions.getIntOrDefault( "generalplay.running.extraBaseCloseCall", 100 );
				this.fromPosition = fromBase;
				boolean sendRunner = true;
				// A close call is a roll within range of the threshold on either side. With a
				// threshold of 600 and the default range of 100, rolls from 501 to 699 are close.
				final boolean closeCall = ( Math.abs( this.roll - this.threshold ) < range );

				// Decide to send runner here
				if( closeCall == true )
				{
					// The computer decides if it manages this side
					if( getOffensiveStats() != null )
					{
						// When getOffensiveStats is present the computer manages this side and
						// isForced decides whether the runner goes. Otherwise the user is asked.
						sendRunner = getOffensiveStats().isForced();
					}
					else
					{
						final int result = JOptionPane.showConfirmDialog( Main.instance,
							fielder.getLastName() + " can attempt to tag up from " + onBase +
								", but it is going to be a close play.\n" +
								"Do you want to send the runner?", "Send the Runner?", JOptionPane.YES_NO_OPTION );

						// Case YES
						if( result == JOptionPane.YES_OPTION )
						{
							// Roll to complete the Play
							this.roll = GameUtils.getUserRoll( "Roll To Tag Up", this.threshold, 999 );
						}
						// On YES the roll is replaced by the user's roll against the same
						// threshold. Any other answer, including closing the dialog, holds the
						// runner.
						sendRunner = ( result == JOptionPane.YES_OPTION );
					}
				}

				// Tag up succeeds
				if( ( this.roll < this.threshold ) && ( sendRunner == true ) )
				{
					sacFly = true;
				} // Tag up fails
				else if( ( sendRunner == true ) && ( this.roll >= this.threshold ) )
				{
					// Outside a close call a failed roll leaves the runner where he is with no
					// message. Only a close call sends him and risks the out.
					sacFly = false;
					if( closeCall == true )
					{
						String msgCut = null;

						// Out at home
						if( onBase.equalsIgnoreCase( "third" ) == true )
						{
							msgCut = Narrator.getInstance().narrate( PlayOutcome.isOutTaggingUp, BaserunningPlay.this );
							currentPlayState.setThirdBaseRunner( null );
						} // Out at third
						else
						{
							msgCut = Narrator.getInstance().narrate( PlayOutcome.isOutTaggingFromSecond, BaserunningPlay.this );
							currentPlayState.setSecondBaseRunner( null );
						}
						getEventLog().add( msgCut );

						this.setThrownOut( true );
					}
				} // The runner was not sent
				else if( sendRunner == false )
				{
					String msgCut = null;

					sacFly = false;
					if( onBase.equalsIgnoreCase( "third" ) == true )
					{
						msgCut = Narrator.getInstance().narrate( PlayOutcome.isNotTaggingUp, BaserunningPlay.this );
					}
					else
					{
						msgCut = Narrator.getInstance().narrate( PlayOutcome.isNotTaggingFromSecond, BaserunningPlay.this );
					}
					getEventLog().add( msgCut );
				}
			}

			// The runner tagged up successfully
			if( sacFly == true )
			{
				// Runner from third scores
				if( onBase.equalsIgnoreCase( "third" ) == true )
				{
					curBatter.getStatCache().increment( BattingStat.sf );
					String runScoreMsg = Narrator.getInstance().narrate( PlayOutcome.isTaggingUp, BaserunningPlay.this );
					getEventLog().add( runScoreMsg );
					// The run is credited to the runner who tagged from third, after the batter's
					// sacrifice fly is counted.
					GameUtils.recordOutcome( fielder, this.playState, false );
					currentPlayState.setThirdBaseRunner( null );
				} // Else can advance to third
				else
				{
					String msg2 = Narrator.getInstance().narrate( PlayOutcome.isTaggingFromSecond, BaserunningPlay.this );
					getEventLog().add( msg2 );
					currentPlayState.setSecondBaseRunner( null );
					currentPlayState.setThirdBaseRunner( fielder );

					// No run scored, so the batter is charged an at bat
					sacFly = false;
				}
			}
		}

		// Return values
		return( sacFly );
	}

	// Get fly ball catch reaction
	private PlayOutcome getFlyBallCatchMessage()
	{
		// retVal stays null for any strength other than the three handled.
		PlayOutcome retVal = null;

		if( getHitStrength() == HitStrength.Hard )
		{
			retVal = isLeftSide() ? PlayOutcome.makesTheCatchFBHardLF :
				( isCenterSide() ?
					PlayOutcome.makesTheCatchFBHardCF : PlayOutcome.makesTheCatchFBHardRF );
		}
		else if( getHitStrength() == HitStrength.Med )
		{
			retVal = isLeftSide() ? PlayOutcome.makesTheCatchFBMedLF :
				( isCenterSide() ?
					PlayOutcome.makesTheCatchFBMedCF : PlayOutcome.makesTheCatchFBMedRF );
		}

		if( getHitStrength() == HitStrength.Soft )
		{
			retVal = isLeftSide() ? PlayOutcome.makesTheCatchFBSoftLF :
				( isCenterSide() ?
					PlayOutcome.makesTheCatchFBSoftCF : PlayOutcome.makesTheCatchFBSoftRF );
		}

		return( retVal );
	}

	/**
	 * Figure out which message to generate from the fielder, it can match
	 * up to the HitStrength, and HitPosition
	 */
	private PlayOutcome getGroundBallMessage( final Player fielder, final Player catcher,
		final Player firstBase )
	{
		PlayOutcome retVal = null;

		if( getHitStrength() == HitStrength.Hard )
		{
			// The unassisted message is used when the first baseman fields the ball himself.
			if( fielder == firstBase )
			{
					retVal = isLeftSide() ? PlayOutcome.fieldsGroundBallUnassistedHardLeft :
						( isCenterSide() ? PlayOutcome.fieldsGroundBallUnassistedHardMid :
							PlayOutcome.fieldsGroundBallUnassistedHardRight );
			}
			else
			{
					retVal = isLeftSide() ? PlayOutcome.fieldsGroundBallHardLeft :
						( isCenterSide() ? PlayOutcome.fieldsGroundBallHardMid :
							PlayOutcome.fieldsGroundBallHardRight );
			}
		}
		else if( getHitStrength() == HitStrength.Med )
		{
			if( fielder == firstBase )
			{
					retVal = isLeftSide() ? PlayOutcome.fieldsGroundBallUnassistedMedLeft :
						( isCenterSide() ? PlayOutcome.fieldsGroundBallUnassistedMedMid :
							PlayOutcome.fieldsGroundBallUnassistedMedRight );
			}
			else
			{
					retVal = isLeftSide() ? PlayOutcome.fieldsGroundBallMedLeft :
						( isCenterSide() ? PlayOutcome.fieldsGroundBallMedMid :
							PlayOutcome.fieldsGroundBallMedRight );
			}
		}
		else if( getHitStrength() == HitStrength.Soft )
		{
			// The catcher gets his own message only on a soft grounder.
			if( fielder == catcher )
			{
				retVal = PlayOutcome.fieldsGroundBallCatcher;
			}
			else if( fielder == firstBase )
			{
					retVal = isLeftSide() ? PlayOutcome.fieldsGroundBallUnassistedSoftLeft :
						( isCenterSide() ? PlayOutcome.fieldsGroundBallUnassistedSoftMid :
							PlayOutcome.fieldsGroundBallUnassistedSoftRight );
			}
			else
			{
					retVal = isLeftSide() ? PlayOutcome.fieldsGroundBallSoftLeft :
						( isCenterSide() ? PlayOutcome.fieldsGroundBallSoftMid :
							PlayOutcome.fieldsGroundBallSoftRight );
			}
		}

		return( retVal );
	}

	// Check if the ball is hit to the left side
	private boolean isLeftSide()
	{
		// Left and Third are the left side. The callers test this before isCenterSide, and
		// anything matching neither (Right, First, Catcher) gets the right-side message.
		return( ( this.hitPosition == Position.Left  ) ||
			( this.hitPosition == Position.Third ) ? true : false );
	}

	// Check if the ball is hit to the center
	private boolean isCenterSide()
	{
		// Center, Pitcher, Short and Second all count as the middle.
		return( ( this.hitPosition == Position.Center  ) ||
			( this.hitPosition == Position.Pitcher ) ||
			( this.hitPosition == Position.Short   ) ||
			( this.hitPosition == Position.Second  ) ? true : false );
	}
}
