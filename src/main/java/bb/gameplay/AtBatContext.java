package bb.gameplay;

import app.Main;
import app.ui.ImportCallback;
import app.util.GameUtils;
import baseball.models.Ballpark;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.Team;
import bb.gameplay.events.NarrationContext;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;

/**
 * The {@code AtBatContext} class drives the at-bats of an ongoing baseball game.
 *
 * <p>This class serves as an intermediary between the user interface
 * (via {@link ImportCallback}), the current game state ({@link GameState}),
 * and the game loop ({@link EngineThread}).</p>
 *
 * <p>It is responsible for:</p>
 * <ul>
 *     <li>Announcing the matchup and the situation before each batter</li>
 *     <li>Rolling the pitch and choosing the resulting play</li>
 *     <li>Recording the outs and the end of each half-inning</li>
 *     <li>Starting steal, intentional walk and bunt plays</li>
 *     <li>Providing contextual information used by {@link Narrator} for play descriptions</li>
 * </ul>
 *
 * <p>Each at-bat proceeds through the following stages:</p>
 * <ol>
 *     <li>{@link #announceSituation(ImportCallback, boolean)} – provides details for the user on game status</li>
 *     <li>{@link #choosePitch(ImportCallback)} – the pitch is rolled and the next play is selected</li>
 *     <li>{@link #finishPlay(ImportCallback, BaseRunner)} – the play is completed and any updates are made</li>
 * </ol>
 *
 * @see ImportCallback
 * @see GameState
 * @see EngineThread
 * @see BaseRunner
 */
public final class AtBatContext extends NarrationContext
{
    /**
     * Set once the situation has been announced for the current batter and cleared by finishPlay.
     * While it is set, announceSituation with startBatter false says nothing.
     */
    private boolean inningStarted = false;
    /**
     * Snapshot of the bases taken when the situation is announced. finishPlay uses it to tell
     * whether the bases were loaded before the play, after the runners have already moved.
     */
    private boolean basesLoaded = false;
    private GameState game = null;

    /**
     * All situation data (batter, pitcher, runners, outs, score) is read live from this game; the
     * context keeps no copy of it.
     */
    public AtBatContext(GameState game)
    {
        this.game = game;
    }

    public final GameState getGame()
    {
        return this.game;
    }

    /**
     * Display announcer information on the game and the teams as well as
     * the starting pitchers.
     */
    public final void announceMatchup(ImportCallback display)
    {
        try
        {
            // assemble all the info to show the user
            Team visitor = this.game.getAwaySide().getTeam();
            Team home = this.game.getHomeSide().getTeam();
            // The name is upper-cased before the test, so a final lower-case s or x also adds the
            // leading "the ". The home name below follows the same rule.
            String visitorName = !visitor.getName().toUpperCase().endsWith("S") && !visitor.getName().toUpperCase().endsWith("X") ? visitor.getName() : "the " + visitor.getName();
            String homeName = !home.getName().toUpperCase().endsWith("S") && !home.getName().toUpperCase().endsWith("X") ? home.getName() : "the " + home.getName();
            // Records as (wins-losses) are shown only for games with fielding. Otherwise the bare
            // name is used and the game is called an exhibition.
            String awayDesc = this.game.hasFielding() ? String.format("%s (%d-%d)", visitorName, visitor.getWins(), visitor.getLosses()) : visitorName;
            String homeDesc = this.game.hasFielding() ? String.format("%s (%d-%d)", homeName, home.getWins(), home.getLosses()) : homeName;
            Player visitorAce = this.game.getVisitorStarter();
            Player homeAce = this.game.getHomeStarter();
            String type = this.game.hasFielding() ? "a scheduled" : "an exhibition";

            // announce the ballpark and the teams
            Ballpark ballpark = Main.getLibrary().getBallpark(this.game.getHomeSide().getTeam().getBallparkId());

            // A missing ballpark, or one whose name contains "Neutral", gets the generic greeting
            // instead of naming the venue.
            if (ballpark == null || ballpark.getName().contains("Neutral"))
            {
                display.add(String.format("A great day for %s game between\n%s and %s.", type, homeDesc, awayDesc));
            }
            else
            {
                display.add(String.format("Welcome to %s for %s game between\n%s and %s.", ballpark.getName(), type, homeDesc, awayDesc));
            }

            // announce the starting pitchers
            if (this.game.hasFielding())
            {
                // Games with fielding show the starter's wins, losses and ERA from the fielding
                // stats. Other games show only the ERA from the pitching stats.
                display.add(String.format("The starting pitcher for %s is %s %s (%d-%d, %.2f).", homeName, homeAce.getFirstName(), homeAce.getLastName(), homeAce.getFieldingStats().getWins(), homeAce.getFieldingStats().getLosses(), homeAce.getFieldingStats().getEra()));
                display.add(String.format("The starting pitcher for %s is %s %s (%d-%d, %.2f).", visitorName, visitorAce.getFirstName(), visitorAce.getLastName(), visitorAce.getFieldingStats().getWins(), visitorAce.getFieldingStats().getLosses(), visitorAce.getFieldingStats().getEra()));
            }
            else
            {
                display.add(String.format("The starting pitcher for %s is\n%s %s (%.2f).", homeName, homeAce.getFirstName(), homeAce.getLastName(), homeAce.getPitStats().getEra()));
                display.add(String.format("The starting pitcher for %s is\n%s %s (%.2f).", visitorName, visitorAce.getFirstName(), visitorAce.getLastName(), visitorAce.getPitStats().getEra()));
            }

            // blank line
            display.add("");

            // display message to start inning
            display.add(Narrator.getInstance().narrate(PlayOutcome.inning, this));

            // start the suspense music after the final announcement
            SoundPlayer.getInstance().playSuspense(this.game);

            // update the UI to show the current game state
            this.game.notifyListeners();
        }
        catch (Exception exception)
        {
            // Any failure while announcing is only printed, so the engine still goes on to
            // announce the first batter.
            exception.printStackTrace();
        }
    }

    /**
     * Displays announcer information regarding the current game situation such as
     * the batter, the outs and the runners on base. Unless {@code startBatter} is set,
     * the situation is only announced once per batter.
     */
    public final void announceSituation(ImportCallback display, boolean startBatter)
    {
        // Repeat calls for the same batter are ignored unless startBatter is set. finishPlay
        // clears the flag before the next batter.
        if (this.inningStarted && !startBatter)
        {
            return;
        }

        this.game.getBattingSide().getCurrentBatter();

        // announce the batter
        display.setStatus(Narrator.getInstance().narrate(PlayOutcome.batterUp, this));

        // announce the outs
        display.add(this.game.getOuts() == 1 ? Narrator.getInstance().narrate(PlayOutcome.numberOfOutsSingular, this) : Narrator.getInstance().narrate(PlayOutcome.numberOfOutsPlural, this));

        // A spacer status is written only when at least one runner is on base.
        if (this.game.getThirdBaseRunner() != null || this.game.getSecondBaseRunner() != null || this.game.getFirstBaseRunner() != null)
        {
            display.setStatus("  ");
        }

        // Bases loaded and runners on the corners each get one combined line. Otherwise each
        // occupied base is announced on its own, third base first.
        if (this.game.isBasesLoaded())
        {
            display.setStatus(Narrator.getInstance().narrate(PlayOutcome.theBasesAreLoaded, this));
        }
        else if (this.game.getFirstBaseRunner() != null && this.game.getThirdBaseRunner() != null)
        {
            display.setStatus(Narrator.getInstance().narrate(PlayOutcome.runnersOnTheCorners, this));
        }
        else
        {
            if (this.game.getThirdBaseRunner() != null)
            {
                display.setStatus(Narrator.getInstance().narrate(PlayOutcome.onThird, this));
            }

            if (this.game.getSecondBaseRunner() != null)
            {
                display.setStatus(Narrator.getInstance().narrate(PlayOutcome.onSecond, this));
            }

            if (this.game.getFirstBaseRunner() != null)
            {
                display.setStatus(Narrator.getInstance().narrate(PlayOutcome.onFirst, this));
            }
        }

        // announce a blank line
        if (this.game.getThirdBaseRunner() != null || this.game.getSecondBaseRunner() != null || this.game.getFirstBaseRunner() != null)
        {
            // The blank line follows only when some runner was announced.
            display.add("");
        }

        // update the bases loaded field
        this.basesLoaded = this.game.isBasesLoaded();

        // the situation has been announced for this batter
        this.inningStarted = true;
    }

    /**
     * Performs post-play cleanup and updates game state after a completed play.
     * <p>
     * This method is the final step in the at-bat cycle. It records the outs of the play, announces the end of
     * the half-inning (with the seventh-inning stretch and rally time), resets the flags of the game and marks
     * the situation for the next batter as not yet announced.
     *
     * @param display The {@link ImportCallback} for UI interaction and logging.
     * @param play    The {@link BaseRunner} object representing the play that just occurred.
     * @return {@code true} if the fielding lineup is no longer valid, {@code false} otherwise.
     */
    public final boolean finishPlay(ImportCallback display, BaseRunner play)
    {
        // A null play, as returned by choosePitch after a wild pitch or passed ball, skips all out
        // bookkeeping. The lineup check and the flag resets below still run.
        if (play != null)
        {
            // if the runner was put out during a play...
            if (play.isRunnerHeld())
            {
                // reset the pitch-called flag upon completion
                this.game.setPitchCalledFlag(false);

                // update the pitcher stats
                this.game.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.out);

                // if the lead runner was thrown out, add another out
                if (play.isThrownOut())
                {
                    // A thrown-out lead runner is a second out on the same play, so the pitcher is
                    // credited twice.
                    this.game.getFieldingSide().getPitcher().getStatCache().increment(PitchingStat.out);
                }

                // the play ends the half-inning
                if (this.game.getOuts() == 2 || this.game.getOuts() == 1 && play.isThrownOut())
                {
                    // Reached when the play completes the half-inning: either two outs before it,
                    // or one out before it plus a thrown-out lead runner. The hold-runner flag is
                    // cleared for the next half-inning.
                    this.game.setHoldRunnerFlag(false);

                    // With one out before the play, the two outs go through recordGroundOut. This
                    // is the same call used mid-inning for a thrown-out lead runner.
                    if (this.game.getOuts() == 1)
                    {
                        this.game.recordGroundOut();
                    }
                    else
                    {
                        // record the third out
                        if (play instanceof StealPlay)
                        {
                            // Steal plays record the out with false and every other play with
                            // true. The mid-inning branch below follows the same rule.
                            this.game.recordSingleOut(false);
                        }
                        else
                        {
                            this.game.recordSingleOut(true);
                        }
                    }

                    // note when the side leaves the bases loaded
                    if (this.basesLoaded && play.isThrownOut() == false)
                    {
                        // Only a BaserunningPlay that did not throw out the lead runner is
                        // narrated as leaving the bases loaded. basesLoaded reflects the bases as
                        // they were announced before the play.
                        if (play instanceof BaserunningPlay)
                        {
                            display.add(Narrator.getInstance().narrate(PlayOutcome.leftBasesLoaded, this));
                        }
                    }

                    // display a message on the UI
                    if (!this.game.shouldEndHalfInning())
                    {
                        // provide user feedback when the inning is over
                        display.add(Narrator.getInstance().narrate(PlayOutcome.sideRetired, this));

                        // announce the new inning
                        display.add(Narrator.getInstance().narrate(PlayOutcome.inning, this));

                        // display the score
                        int homeRuns = getHomeRuns();
                        // Both scores are read after the final out has been recorded. Only their
                        // difference is used, for the tie check below.
                        int awayRuns = getAwayRuns();

                        display.add(Narrator.getInstance().narrate(PlayOutcome.scoreUpdate, this));

                        // announce the seventh-inning stretch
                        if (this.game.getInning() == 14)
                        {
                            // The inning counts half-innings, as in getInningDescription, so 14 is
                            // the bottom of the 7th.
                            display.add(Narrator.getInstance().narrate(PlayOutcome.stretchTime, this));

                            // take me out to the ballgame
                            SoundPlayer.getInstance().playSeventhInningStretch(this.game);
                        }
                        // announce rally time for a tied game in the bottom of the ninth inning
                        else if (this.game.getInning() == 18)
                        {
                            // Inning 18 is the bottom of the 9th, and rally time is announced
                            // there only when the score is tied.
                            if (homeRuns - awayRuns == 0)
                            {
                                display.add(Narrator.getInstance().narrate(PlayOutcome.rallyTime, this));

                                // play a random rally song
                                SoundPlayer.getInstance().playRandomFanfare(this.game);
                            }
                        }
                    }
                }
                else
                {
                    // the half-inning goes on
                    if (play.isThrownOut())
                    {
                        // Mid-inning, a thrown-out lead runner goes through recordGroundOut, a
                        // steal through recordSingleOut(false), and anything else through
                        // recordSingleOut(true).
                        this.game.recordGroundOut();
                    }
                    else if (play instanceof StealPlay)
                    {
                        this.game.recordSingleOut(false);
                    }
                    else
                    {
                        this.game.recordSingleOut(true);
                    }
                }
            }
            else
            {
                // steal plays leave the flags untouched
                if (!(play instanceof StealPlay))
                {
                    // reset the pitch-called flag upon completion
                    this.game.setPitchCalledFlag(false);

                    // When the runner was not held, plays other than steals clear the pitch-called
                    // flag and record a fly out. Steals record nothing here.
                    this.game.recordFlyOut();
                }
            }
        }

        // check whether the fielding lineup is still valid
        LineupModel defense = this.game.getFieldingSide();

        // The StringBuffer collects validation messages that are discarded; only the boolean is
        // kept. A true result makes EngineThread revert the fielding handler or show the result.
        boolean autoReplace = !defense.validateLineup(new StringBuffer(), defense.getPitcher());

        // reset the lead runner situation for the next AB
        this.game.setLeadRunnerFlag(false);

        // note the next AB is about to begin!
        this.inningStarted = false;

        // Because inningStarted was cleared above, the next announceSituation call speaks even
        // without startBatter.
        return autoReplace;
    }

    /**
     * Rolls the pitch and resolves the resulting play. A wild pitch or a passed
     * ball is resolved instead when rolled, and then {@code null} is returned.
     * @param display
     */
    public final BaseRunner choosePitch(ImportCallback display)
    {
        // play stays null when a wild pitch or passed ball occurs. fillerPlay is resolved here but
        // never returned, so finishPlay receives null.
        BaseRunner play = null;
        BaseRunner fillerPlay = null;
        // The swing roll is always taken, but it is used only when neither a wild pitch nor a
        // passed ball occurs.
        int roll = GameUtils.getUserRoll("Roll For the Swing", -1, 999);

        // notify whether the runner on first is held
        if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag())
        {
            // Held and not-held narration happens only when there is a force at first. startSteal,
            // startFieldPlay and startCatcherPlay open with the same check.
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerHeldOnfirst, this));
        }
        else if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag() == false)
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerNotHeldOnfirst, this));
        }

        // see if the infield was called in
        if (this.game.isPitchCalledFlag())
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.infieldIn, this));
        }

        // show pitcher winding up
        display.add(Narrator.getInstance().narrate(PlayOutcome.thePitch, this));

        // announce the hit and run
        if (this.game.canLeadRunnerAdvance())
        {
            // single or plural wording by the number of runners
            if (this.game.countRunners() == 1)
            {
                // The runner count picks singular or plural wording.
                display.add(Narrator.getInstance().narrate(PlayOutcome.hitAndRun, this));
            }
            else
            {
                display.add(Narrator.getInstance().narrate(PlayOutcome.hitAndRunPlural, this));
            }
        }

        // determine if a WP or PB occurred
        int wildPitchRoll = GameUtils.randomRoll();
        // There are two independent rolls, and a roll below its threshold triggers the event. With
        // the defaults, any roll below 9 gives a wild pitch and any roll below 2 gives a passed
        // ball.
        int passedBallRoll = GameUtils.randomRoll();

        // get the base WP and PB thresholds
        int wildPitchThreshold = LibraryOptions.getIntOrDefault("generalplay.pitching.WPPerBF", 9);
        int passedBallThreshold = LibraryOptions.getIntOrDefault("generalplay.pitching.PBPerBF", 2);

        if (wildPitchRoll < wildPitchThreshold || passedBallRoll < passedBallThreshold)
        {
            // When both rolls trigger, the passed ball takes precedence.
            if (passedBallRoll < passedBallThreshold)
            {
                fillerPlay = new PassedBallPlay(display, this, this.game, passedBallRoll, passedBallThreshold);
            }
            else
            {
                fillerPlay = new WildPitchPlay(display, this, this.game, wildPitchRoll, wildPitchThreshold);
            }

            fillerPlay.resolvePlay();
        }
        else
        {
            // get the pitch result from the pitch table
            String pitch = display.getImportSource().getPitchConverter().lookup(roll);

            // The codes SO, OUT, BB, 1B, 2B, 3B and HR each map to one play class. For hits, the
            // value returned by adjustPlayResult replaces the play.
            if (pitch.equals("SO"))
            {
                play = new StrikeoutPlay(display, this, this.game);
            }
            else if (pitch.equals("OUT"))
            {
                play = new BaserunningPlay(display, this, this.game);
            }
            else if (pitch.equals("BB"))
            {
                // retrieve the HBP threshold
                int hitBatsmanThreshold = LibraryOptions.getIntOrDefault("generalplay.pitching.HBPPerWalk", 10);

                // determine if a HBP occurred
                int hitBatsmanRoll = GameUtils.randomRoll();

                // A walk becomes a hit batsman when a separate roll falls below HBPPerWalk
                // (default 10).
                if (hitBatsmanRoll < hitBatsmanThreshold)
                {
                    play = new BasesAdvanceHitByPitch(display, this, this.game);
                }
                else
                {
                    play = new WalkPlay(display, this, this.game);
                }
            }
            else if (pitch.equals("1B"))
            {
                play = new SinglePlay(display, this, this.game);
                play = this.game.adjustPlayResult(play, display, this);
            }
            else if (pitch.equals("2B"))
            {
                play = new DoublePlay(display, this, this.game);
                play = this.game.adjustPlayResult(play, display, this);
            }
            else if (pitch.equals("3B"))
            {
                play = new TriplePlay(display, this, this.game);
                play = this.game.adjustPlayResult(play, display, this);
            }
            else if (pitch.equals("HR"))
            {
                play = new HomeRun(display, this, this.game);
                play = this.game.adjustPlayResult(play, display, this);
            }

            // show the roll
            display.getImportSource().getPitchConverter().showRoll(roll, display);

            // wait until the roll has been shown
            while (display.getImportSource().getPitchConverter().isShowingRoll())
            {
                // This yields the CPU until the roll display ends, so the play is resolved only
                // after the roll has been shown.
                Thread.yield();
            }

            // display the roll if specified in the game options
            if (LibraryOptions.getString("generalplay.other.roll").equals("Before the play") || LibraryOptions.getString("generalplay.other.roll").equals("Entered by user"))
            {
                // The roll is printed before the play for "Before the play" or "Entered by user",
                // after it for "After the play", and not at all for any other setting.
                display.add("  (pitch = " + roll + ").");
            }

            play.resolvePlay();

            // display the roll if specified in the game options
            if (LibraryOptions.getString("generalplay.other.roll").equals("After the play"))
            {
                display.add("  (pitch = " + roll + ").");
            }
        }

        return play;
    }

    /**
     * Starts and resolves an {@link IntentionalWalk} play.
     * @param display
     */
    public final BaseRunner startSteal(ImportCallback display)
    {
        // notify whether the runner on first is held
        if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag())
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerHeldOnfirst, this));
        }
        else if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag() == false)
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerNotHeldOnfirst, this));
        }

        // Resolves an IntentionalWalk and returns it for finishPlay to record.
        BaseRunner play = new IntentionalWalk(display, this, this.game);
        play.resolvePlay();

        return play;
    }

    /**
     * Starts and resolves a {@link StealPlay}.
     * @param display: the object holding the current import target.
     * @param isDoubleSteal: {@code TRUE} if a double steal, {@code FALSE} otherwise.
     */
    public final BaseRunner startFieldPlay(ImportCallback display, boolean isDoubleSteal)
    {
        // notify whether the runner on first is held
        if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag())
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerHeldOnfirst, this));
        }
        else if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag() == false)
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerNotHeldOnfirst, this));
        }

        // A StealPlay that leaves no runner held changes no flags and records no out in
        // finishPlay.
        StealPlay play = new StealPlay(display, this, this.game);
        play.doubleSteal = isDoubleSteal;
        play.resolvePlay();

        return play;
    }

    /**
     * Starts and resolves a {@link BuntPlay}.
     * @param display: the object holding the current import target.
     * @param isSqueeze: {@code TRUE} if a squeeze play, {@code FALSE} otherwise.
     */
    public final BaseRunner startCatcherPlay(ImportCallback display, boolean isSqueeze)
    {
        // notify whether the runner on first is held
        if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag())
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerHeldOnfirst, this));
        }
        else if (this.game.isForceAtFirst() && this.game.isHoldRunnerFlag() == false)
        {
            display.add(Narrator.getInstance().narrate(PlayOutcome.runnerNotHeldOnfirst, this));
        }

        // The squeeze setting is applied before the bunt is resolved.
        BuntPlay play = new BuntPlay(display, this, this.game);
        play.setSqueeze(isSqueeze);
        play.resolvePlay();

        return play;
    }

    @Override
    public final Player getBatter()
    {
        return this.game.getBattingSide().getCurrentBatter();
    }

    @Override
    public final Player getPitcher()
    {
        return this.game.getFieldingSide().getPitcher();
    }

    @Override
    public final Player getFirstBaseRunner()
    {
        return this.game.getFirstBaseRunner();
    }

    @Override
    public final Player getSecondBaseRunner()
    {
        return this.game.getSecondBaseRunner();
    }

    @Override
    public final Player getThirdBaseRunner()
    {
        return this.game.getThirdBaseRunner();
    }

    @Override
    public final int getOuts()
    {
        return this.game.getOuts();
    }

    @Override
    public final String getInningDescription()
    {
        // Inning counts half-innings. For example, 3 gives ceil(1.5) = 2 and is odd, so "Top of
        // the 2nd"; 14 gives 7 and is even, so "Bottom of the 7th".
        int inningLevel = (int)Math.ceil(this.game.getInning() / 2.0);
        String half = this.game.getInning() % 2 == 0 ? "Bottom" : "Top";
        String suffix = GameUtils.ordinalSuffix(inningLevel);

        return half + " of the " + inningLevel + suffix;
    }

    @Override
    public final String getAwayTeamName()
    {
        return this.game.getAwaySide().getTeam().toString();
    }

    @Override
    public final String getHomeTeamName()
    {
        return this.game.getHomeSide().getTeam().toString();
    }

    @Override
    public final int getAwayRuns()
    {
        // Scoreboard index 0 is the away team and 1 is the home team, matching teamCheck in
        // DoublePlay.
        return this.game.getScoreboard().getRuns(0);
    }

    @Override
    public final int getHomeRuns()
    {
        return this.game.getScoreboard().getRuns(1);
    }

    @Override
    public final String getLeadingTeamName()
    {
        // Only a strict home lead picks the home team, so a tie returns the away team's name.
        boolean winNotTie = (this.game.getScoreboard().getRuns(1) - this.game.getScoreboard().getRuns(0)) > 0;

        Team team = winNotTie ? this.game.getHomeSide().getTeam() : this.game.getAwaySide().getTeam();

        return team.getName();
    }

    @Override
    public final String getBatterTodaySummary()
    {
        return GameUtils.todayBattingSummary(this.game.getBattingSide().getCurrentBatter());
    }

    @Override
    public final String getBatterEntrySummary()
    {
        return GameUtils.entryBattingSummary(this.game, this.game.getBattingSide().getCurrentBatter());
    }
}
