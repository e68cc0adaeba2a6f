package bb.gameplay;

import bb.gameplay.events.NarratedPlay;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import baseball.models.BattingStat;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import app.ui.ImportCallback;
import app.util.GameUtils;

public abstract class BaseRunner extends NarratedPlay
{
    /**
     * Position the ball comes from. Always initialized to
     * {@link Position#First}.
     */
    protected Position fromPosition = Position.First;

    /**
     * Position the ball is thrown to. Default value is <code>null</code>.
     */
    protected Position toPosition = null;

    /**
     * The last play roll. Default value is -1.
     */
    protected int roll = -1;

    /**
     * The last play threshold. Default value is -1.
     */
    protected int threshold = -1;

    /**
     * The runner or fielder the current event refers to.
     */
    protected Player target = null;

    /**
     * Hit type of the play. Default value is <code>null</code>.
     */
    protected HitType hitType = null;

    /**
     * Hit strength of the play. Default value is <code>null</code>.
     */
    protected HitStrength hitStrength = null;

    /**
     * Position the ball is hit to. Default value is <code>null</code>.
     */
    protected Position hitPosition = null;

    /**
     * Receives the narrated events of the play.
     */
    private ImportCallback eventLog = null;

    /**
     * Set of all possible hit strengths, used for rolling the hit strength.
     */
    protected HitStrength hitStrengths[] = null;

    /**
     * Set of possible fielders, used for rolling the hit position. Recomputed
     * from the batter and pitcher handedness by the pick methods.
     */
    protected Position fielderPositions[] = null;

    private boolean thrownOut = false;

    private boolean runnerHeld = false;

    /**
     * State of the game the play belongs to.
     */
    protected GameState playState = null;

    protected boolean playAllowed = true;

    public final void setPlayAllowed(boolean playAllowed)
    {
        this.playAllowed = playAllowed;
    }

    public final boolean isThrownOut()
    {
        return thrownOut;
    }

    public final void setThrownOut(boolean throwout)
    {
        this.thrownOut = throwout;
    }

    public final boolean isRunnerHeld()
    {
        return runnerHeld;
    }

    public final void setRunnerHeld(boolean runnerHeld)
    {
        this.runnerHeld = runnerHeld;
    }

    protected BaseRunner(ImportCallback log, AtBatContext context, GameState playState)
    {
        super();
        this.eventLog = log;
        this.playState = playState;

        this.hitStrengths = new HitStrength[]
                {HitStrength.Soft, HitStrength.Med, HitStrength.Hard};
        this.fielderPositions = new Position[]
                {
                        Position.Pitcher,
                        Position.First,
                        Position.Second,
                        Position.Third,
                        Position.Short,
                        Position.Left,
                        Position.Center,
                        Position.Right};
    }

    @Override
    public final HitType getHitType()
    {
        return this.hitType;
    }

    @Override
    public final HitStrength getHitStrength()
    {
        return this.hitStrength;
    }

    @Override
    public final Position getHitPosition()
    {
        return this.hitPosition;
    }

    /**
     * @return the fielder at the hit position
     */
    @Override
    public final Player getHitFielder()
    {
        return this.playState.getFieldingSide().getPlayerAt(this.hitPosition);
    }

    /**
     * @return the fielder at the position the ball comes from
     */
    @Override
    public final Player getFromFielder()
    {
        return this.playState.getFieldingSide().getPlayerAt(this.fromPosition);
    }

    /**
     * @return the fielder at the position the ball is thrown to
     */
    @Override
    public final Player getToFielder()
    {
        return this.playState.getFieldingSide().getPlayerAt(this.toPosition);
    }

    /**
     * @return the current batter
     */
    @Override
    public final Player getRunner()
    {
        return this.playState.getBattingSide().getCurrentBatter();
    }

    /**
     * @return the current pitcher
     */
    @Override
    public final Player getPitcher()
    {
        return this.playState.getFieldingSide().getPitcher();
    }

    @Override
    public final Player getRunnerOnFirst()
    {
        return this.playState.getFirstBaseRunner();
    }

    @Override
    public final Player getRunnerOnSecond()
    {
        return this.playState.getSecondBaseRunner();
    }

    @Override
    public final Player getRunnerOnThird()
    {
        return this.playState.getThirdBaseRunner();
    }

    /**
     * @return the current catcher
     */
    @Override
    public final Player getCatcher()
    {
        return this.playState.getFieldingSide().getPlayerAt(Position.Catcher);
    }

    @Override
    public final int getInning()
    {
        return this.playState.getOuts();
    }

    @Override
    public final String getInningDescription()
    {
        String returnValue = null;

        double value = this.playState.getInning();

        int inning = (int) Math.ceil(value / 2);

        String second = null;
        if ((value % 2) == 0)
        {
            second = "Bottom";
        }
        else
        {
            second = "Top";
        }

        String third = GameUtils.ordinalSuffix(inning);

        returnValue = second + " of the " + inning + third;
        return returnValue;
    }

    @Override
    public final String getAwayTeamName()
    {
        return this.playState.getAwaySide().getTeam().toString();
    }

    @Override
    public final String getHomeTeamName()
    {
        return this.playState.getHomeSide().getTeam().toString();
    }

    /**
     * @return the tag of the home team if score 1 is higher than score 0,
     *         otherwise the tag of the away team
     */
    @Override
    public final String getBattingTeamName()
    {
        int index = (this.playState.getScoreboard().getRuns(1) - this.playState.getScoreboard().getRuns(0)) > 0 ? 1 : 0;

        Team team = null;
        if (index == 0)
        {
            team = this.playState.getAwaySide().getTeam();
        }
        else
        {
            team = this.playState.getHomeSide().getTeam();
        }
        String returnValue = team.getTeamTag();
        return returnValue;
    }

    @Override
    public final int getHomeScore()
    {
        return this.playState.getScoreboard().getRuns(1);
    }

    @Override
    public final int getAwayScore()
    {
        return this.playState.getScoreboard().getRuns(0);
    }

    @Override
    public final int getRoll()
    {
        return this.roll;
    }

    @Override
    public final int getThreshold()
    {
        return this.threshold;
    }

    @Override
    public final Player getTarget()
    {
        return this.target;
    }

    @Override
    public final String getBatterName()
    {
        return GameUtils.battingSummary(this.playState.getBattingSide().getCurrentBatter());
    }

    @Override
    public final String getPlayDescription()
    {
        return GameUtils.entryBattingSummary(this.playState, this.playState.getBattingSide().getCurrentBatter());
    }

    public final ImportCallback getEventLog()
    {
        return this.eventLog;
    }

    /**
     * Rolls a hit type from the given probabilities per thousand. Whatever
     * remains after ground ball, fly ball and line drive is a pop up.
     */
    public static HitType rollHitType(int GroundballProbability, int FlyballProbability, int LineDriveProbability, int PopupProbability)
    {
        HitType returnValue = null;

        int roll = GameUtils.randomInt(1000);

        int thresh2 = GroundballProbability + FlyballProbability;
        int thresh3 = LineDriveProbability + thresh2;

        if (roll < GroundballProbability)
        {
            returnValue = HitType.GB;
        }
        else if (roll < thresh2)
        {
            returnValue = HitType.FB;
        }
        else if (roll < thresh3)
        {
            returnValue = HitType.LD;
        }
        else
        {
            returnValue = HitType.PU;
        }
        return returnValue;
    }

    /**
     * Rolls a new strength from the set of possible values.
     *
     * @return A new random rolled HitStrength.
     */
    public final HitStrength rollHitStrength()
    {
        int indexer = GameUtils.randomInt(this.hitStrengths.length);
        HitStrength returnValue = this.hitStrengths[indexer];
        return returnValue;
    }

    /**
     * Rolls a new fielder from the set of possible values.
     *
     * @return A new random rolled Position.
     */
    public final Position rollHitPosition()
    {
        int indexer = GameUtils.randomInt(this.fielderPositions.length);
        Position returnValue = this.fielderPositions[indexer];
        return returnValue;
    }

    public static Position[] defaultFielders()
    {
        Position[] returnValue = new Position[]
                {
                        Position.Pitcher,
                        Position.First,
                        Position.Catcher,
                        Position.Second,
                        Position.Third,
                        Position.Short};
        return returnValue;
    }

    /**
     * Picks the infielder distribution from the batter hand and, for switch
     * hitters, the pitcher hand.
     *
     * @param playState
     * @return the new fielder positions
     */
    public final Position[] pickFielders(GameState playState)
    {
        if (playState.getBattingSide().getCurrentBatter().getBatStats().getBats().equals("R"))
        {
            this.fielderPositions = buildRightInfielders();
        }
        else if (playState.getBattingSide().getCurrentBatter().getBatStats().getBats().equals("S") && playState.getFieldingSide().getPitcher().getPitStats().getThrows().equals("L"))
        {
            this.fielderPositions = buildRightInfielders();
        }
        else
        {
            this.fielderPositions = buildLeftInfielders();
        }
        return this.fielderPositions;
    }

    public final Position[] pickSprayFielders(GameState playState)
    {
        if (this.hitType == HitType.FB)
        {
            this.fielderPositions = new Position[]
                    {Position.Left, Position.Center, Position.Right};
        }
        else if (playState.getBattingSide().getCurrentBatter().getBatStats().getBats().equals("R"))
        {
            this.fielderPositions = buildRightPullFielders();
        }
        else if (playState.getBattingSide().getCurrentBatter().getBatStats().getBats().equals("S") && playState.getFieldingSide().getPitcher().getPitStats().getThrows().equals("L"))
        {
            this.fielderPositions = buildRightPullFielders();
        }
        else
        {
            this.fielderPositions = buildLeftPullFielders();
        }
        return this.fielderPositions;
    }

    public final boolean isOutfielder(Position pos)
    {
        boolean returnValue = pos == Position.Catcher ||
                pos == Position.Pitcher ||
                pos == Position.First ||
                pos == Position.Second ||
                pos == Position.Third ||
                pos == Position.Short;
        returnValue = !returnValue;
        return returnValue;
    }

    /**
     * Moves the first base runner to second and logs the event.
     */
    public final void advanceFirstRunner()
    {
        Player ff = this.playState.getFirstBaseRunner();
        this.target = ff;
        this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.advancesToSecond, this));
        this.playState.setSecondBaseRunner(this.playState.getFirstBaseRunner());
        this.playState.setFirstBaseRunner(null);
    }

    /**
     * Scores the runner on third and moves the runners on second and first
     * up by one base, logging each event.
     */
    public final void advanceForcedRunners()
    {
        if (this.playState.getThirdBaseRunner() != null)
        {
            this.target = this.playState.getThirdBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.scoresFromThird, this));
            GameUtils.recordOutcome(this.playState.getThirdBaseRunner(), this.playState, false);
            this.playState.setThirdBaseRunner(null);
        }

        if (this.playState.getSecondBaseRunner() != null)
        {
            this.target = this.playState.getSecondBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.advancesToThird, this));
            this.playState.setThirdBaseRunner(this.playState.getSecondBaseRunner());
            this.playState.setSecondBaseRunner(null);
        }

        if (this.playState.getFirstBaseRunner() != null)
        {
            this.target = this.playState.getFirstBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.advancesToSecond, this));
            this.playState.setSecondBaseRunner(this.playState.getFirstBaseRunner());
            this.playState.setFirstBaseRunner(null);
        }
    }

    public final void scoreFromSecondAndAdvance()
    {
        if (this.playState.getThirdBaseRunner() != null)
        {
            this.target = this.playState.getThirdBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.scoresFromThird, this));
            GameUtils.recordOutcome(this.playState.getThirdBaseRunner(), this.playState, false);
            this.playState.setThirdBaseRunner(null);
        }

        if (this.playState.getSecondBaseRunner() != null)
        {
            this.target = this.playState.getSecondBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.scoresFromSecond, this));
            GameUtils.recordOutcome(this.playState.getSecondBaseRunner(), this.playState, false);
            this.playState.setSecondBaseRunner(null);
        }

        if (this.playState.getFirstBaseRunner() != null)
        {
            this.target = this.playState.getFirstBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.advancesToThird, this));
            this.playState.setThirdBaseRunner(this.playState.getFirstBaseRunner());
            this.playState.setFirstBaseRunner(null);
        }
    }

    /**
     * Scores all runners on base, logging each event.
     */
    public final void scoreAllRunners()
    {
        if (this.playState.getThirdBaseRunner() != null)
        {
            this.target = this.playState.getThirdBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.scoresFromThird, this));
            GameUtils.recordOutcome(this.playState.getThirdBaseRunner(), this.playState, false);
            this.playState.setThirdBaseRunner(null);
        }

        if (this.playState.getSecondBaseRunner() != null)
        {
            this.target = this.playState.getSecondBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.scoresFromSecond, this));
            GameUtils.recordOutcome(this.playState.getSecondBaseRunner(), this.playState, false);
            this.playState.setSecondBaseRunner(null);
        }

        if (this.playState.getFirstBaseRunner() != null)
        {
            this.target = this.playState.getFirstBaseRunner();
            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.scoresFromFirst, this));
            GameUtils.recordOutcome(this.playState.getFirstBaseRunner(), this.playState, false);
            this.playState.setFirstBaseRunner(null);
        }
    }

    public abstract void resolvePlay();

    /**
     * Rolls for a fielding error by the given fielder that puts the batter on
     * first. Roll and threshold are restored afterwards.
     *
     * @param runner the fielder making the play
     * @param secondBase the fielder receiving the throw, if any
     * @return <code>true</code> if the error happened
     */
    protected final boolean attemptFirstBaseOut(Player runner, Player secondBase)
    {
        boolean success = false;

        // keep roll and threshold to restore them later
        int saveth = this.threshold;
        int saveroll = this.roll;

        Player battingPlayer = this.playState.getBattingSide().getCurrentBatter();
        int kk = this.playState.isTopHalf() ? 0 : 1;

        this.roll = GameUtils.randomInt(1000);
        this.threshold = Player.getSharedCache().fieldingProbability(runner, this.hitPosition);

        // Balls in the air are far less likely to be misplayed
        if (this.hitType == HitType.LD)
        {
            this.threshold *= 0.25;
        }
        else if (this.hitType == HitType.FB)
        {
            this.threshold *= 0.25;
        }
        else if (this.hitType == HitType.PU)
        {
            this.threshold *= 0.25;
        }

        battingPlayer.getStatCache().setOutFlag(false);

        if (this.roll < this.threshold)
        {
            battingPlayer.getStatCache().setOutFlag(true);
            this.playState.incrementSequence();

            success = true;

            // a throw to another fielder may be a throwing error
            int throwRoll = 1000;
            if ((secondBase == null) || secondBase == runner)
            {
                this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.oneBaseError, this));
            }
            else if ((throwRoll = GameUtils.randomRoll()) < 250)
            {
                this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.oneBaseThrowingError, this));
            }
            else
            {
                this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.oneBaseError, this));
            }

            // Advance the runners and put the batter on first
            advanceForcedRunners();
            this.playState.setFirstBaseRunner(this.playState.getBattingSide().getCurrentBatter());
            this.runnerHeld = false;

            // Finally update stats
            runner.getStatCache().increment(BattingStat.e);
            this.playState.getScoreboard().recordPlay(kk);
        }

        // Restore roll and threshold
        this.threshold = saveth;
        this.roll = saveroll;

        return success;
    }

    /**
     * Rolls for a throwing error by the fielder at the hit position.
     *
     * @return <code>true</code> if the error happened
     */
    protected final boolean attemptLongThrowOut()
    {

        boolean success = false;

        this.playState.getBattingSide().getCurrentBatter();

        LineupModel fielders = this.playState.getFieldingSide();
        Player thrower = fielders.getPlayerAt(this.hitPosition);

        this.roll = GameUtils.randomInt(1000);
        this.threshold = Player.getSharedCache().fieldingProbability(thrower, this.hitPosition);

        if (this.hitType == HitType.LD)
        {
            this.threshold *= 0.75;
        }
        else if (this.hitType == HitType.FB)
        {
            this.threshold *= 0.75;
        }
        else if (this.hitType == HitType.PU)
        {
            this.threshold *= 0.75;
        }

        if (this.roll < this.threshold)
        {
            if (this instanceof SinglePlay)
            {
                if (this.playState.getSecondBaseRunner() != null)
                {
                    this.playState.getSecondBaseRunner().getStatCache().setOutFlag(true);
                }
            }
            else if (this instanceof DoublePlay)
            {
                if (this.playState.getFirstBaseRunner() != null)
                {
                    this.playState.getFirstBaseRunner().getStatCache().setOutFlag(true);
                }
            }

            this.playState.incrementSequence();
            success = true;

            this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.oneBaseThrowingErrorOF, this));

            if (this instanceof SinglePlay)
            {
                scoreFromSecondAndAdvance();
            }
            else
            {
                scoreAllRunners();
            }

            // Finally update stats
            thrower.getStatCache().increment(BattingStat.e);
            int kk = this.playState.isTopHalf() ? 0 : 1;
            this.playState.getScoreboard().recordPlay(kk);
        }
        return success;
    }

    /**
     * Rolls for a throwing error by the catcher.
     *
     * @param runner the runner the throw is aimed at
     * @param catcher the catcher
     * @param disableForcedOut if <code>false</code>, no roll is made while
     *            first and second base are both occupied
     * @return <code>true</code> if the error happened
     */
    protected final boolean attemptCatcherThrow(Player runner, Player catcher, boolean disableForcedOut)
    {
        boolean success = false;

        int kk = this.playState.isTopHalf() ? 0 : 1;

        if (disableForcedOut || (this.playState.getFirstBaseRunner() == null) || (this.playState.getSecondBaseRunner() == null))
        {
            this.target = runner;

            this.roll = GameUtils.randomInt(1000);
            this.threshold = Player.getSharedCache().fieldingProbability(catcher, Position.Catcher);

            if (this.roll < this.threshold)
            {
                success = true;
                this.eventLog.add(Narrator.getInstance().narrate(PlayOutcome.catcherThrowError, this));
                scoreFromSecondAndAdvance();

                // Finally update stats
                catcher.getStatCache().increment(BattingStat.e);
                this.runnerHeld = false;
                this.playState.getScoreboard().recordPlay(kk);
                runner.getStatCache().increment(BattingStat.sb);
            }
        }
        return success;
    }

    /**
     * @return the primary handler if the home side is batting, otherwise the
     *         secondary handler
     */
    protected final PlayRule getOffensiveStats()
    {
        PlayRule returnValue = null;
        if (this.playState.getBattingSide() == this.playState.getHomeSide())
        {
            returnValue = this.playState.getPrimaryHandler();
        }
        else
        {
            returnValue = this.playState.getSecondaryHandler();
        }
        return returnValue;
    }

    private Position[] buildRightPullFielders()
    {
        Position[] returnValue = null;

        String pullFactor = LibraryOptions.getStringOrDefault("generalplay.hitting.pullfactor", "Med");

        if (pullFactor.equalsIgnoreCase("Off"))
        {
            returnValue = buildLeftArc(3, 4, 3);
        }
        else if (pullFactor.equalsIgnoreCase("Low"))
        {
            returnValue = buildLeftArc(4, 3, 3);
        }
        else if (pullFactor.equalsIgnoreCase("Med"))
        {
            returnValue = buildLeftArc(5, 3, 2);
        }
        else
        {
            returnValue = buildLeftArc(6, 2, 2);
        }

        return returnValue;
    }

    private Position[] buildLeftPullFielders()
    {
        Position[] returnValue = null;

        String pullFactor = LibraryOptions.getStringOrDefault("generalplay.hitting.pullfactor", "Med");

        if (pullFactor.equalsIgnoreCase("Off"))
        {
            returnValue = buildLeftArc(3, 4, 3);
        }
        else if (pullFactor.equalsIgnoreCase("Low"))
        {
            returnValue = buildLeftArc(3, 3, 4);
        }
        else if (pullFactor.equalsIgnoreCase("Med"))
        {
            returnValue = buildLeftArc(2, 3, 5);
        }
        else
        {
            returnValue = buildLeftArc(2, 2, 6);
        }

        return returnValue;
    }

    private Position[] buildRightInfielders()
    {
        Position[] returnValue = null;

        String pullFactor = LibraryOptions.getStringOrDefault("generalplay.hitting.pullfactor", "Med");

        if (pullFactor.equalsIgnoreCase("Off"))
        {
            returnValue = buildRightArc(2, 3, 3, 2);
        }
        else if (pullFactor.equalsIgnoreCase("Low"))
        {
            returnValue = buildRightArc(3, 3, 2, 2);
        }
        else if (pullFactor.equalsIgnoreCase("Med"))
        {
            returnValue = buildRightArc(3, 4, 2, 1);
        }
        else
        {
            returnValue = buildRightArc(3, 5, 1, 1);
        }

        return returnValue;
    }

    private Position[] buildLeftInfielders()
    {

        Position[] returnValue = null;

        String pullFactor = LibraryOptions.getStringOrDefault("generalplay.hitting.pullfactor", "Med");

        if (pullFactor.equalsIgnoreCase("Off"))
        {
            returnValue = buildRightArc(2, 3, 3, 2);
        }
        else if (pullFactor.equalsIgnoreCase("Low"))
        {
            returnValue = buildRightArc(2, 2, 3, 3);
        }
        else if (pullFactor.equalsIgnoreCase("Med"))
        {
            returnValue = buildRightArc(1, 2, 4, 3);
        }
        else
        {
            returnValue = buildRightArc(1, 1, 5, 3);
        }
        return returnValue;
    }

    /**
     * Builds a ten slot outfield distribution with the given counts of left,
     * center and right fielders.
     */
    private static Position[] buildLeftArc(int left, int center, int right)
    {
        Position[] returnValue = new Position[10];

        int base = 0;
        for (int jj = 0; jj < left; jj++)
        {
            returnValue[jj + base] = Position.Left;
        }
        base += left;

        for (int jj = 0; jj < center; jj++)
        {
            returnValue[jj + base] = Position.Center;
        }
        base += center;

        for (int jj = 0; jj < right; jj++)
        {
            returnValue[jj + base] = Position.Right;
        }

        return returnValue;
    }

    /**
     * Builds a ten slot infield distribution with the given counts of third,
     * short, second and first basemen.
     */
    private static Position[] buildRightArc(int third, int mid, int second, int first)
    {
        Position[] returnValue = new Position[10];

        int base = 0;
        for (int jj = 0; jj < third; jj++)
        {
            returnValue[jj + base] = Position.Third;
        }
        base += third;

        for (int jj = 0; jj < mid; jj++)
        {
            returnValue[jj + base] = Position.Short;
        }
        base += mid;

        for (int jj = 0; jj < second; jj++)
        {
            returnValue[jj + base] = Position.Second;
        }
        base += second;

        for (int jj = 0; jj < first; jj++)
        {
            returnValue[jj + base] = Position.First;
        }

        return returnValue;
    }
}
