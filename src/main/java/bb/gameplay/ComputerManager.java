/*
 * Makes the in-game moves for one team and passes each move to an ImportCallback. canApply works
 * through the batting-side checks in a fixed order: pinch run, steal, pinch hit, bunt and
 * hit-and-run, with later checks skipped once certain earlier ones act. apply covers the fielding
 * side: intentional walk, pitching change, infield depth and holding the runner. revert refills
 * lineup slots held by pinch hitters and pinch runners. Thresholds come from ManagerTendencies,
 * relievers from the picker built in the constructor, and the finder helpers share one scratch
 * candidate list.
 */
package bb.gameplay;

import app.Main;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import baseball.models.GameState;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.PitchingStat;
import baseball.models.Player;
import baseball.models.PositionList;
import baseball.models.Position;
import baseball.models.RateStats;
import baseball.models.Team;
import app.ui.BatterOutcomeProbabilities;
import app.ui.ImportCallback;
import app.util.GameUtils;
import app.util.PlayRatings;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ComputerManager implements PlayRule {
    /**
     * The constructor sets this logger's level to ALL. The logger is fetched by package name, so
     * that level applies to the shared package logger, not just to this instance.
     */
    private static final Logger logger = Logger.getLogger(ComputerManager.class.getPackage().getName());
    /**
     * Supplies isTired, hasTarget, hasCloser and pickReliever. The constructor builds it as a
     * DefenseAlignment over this team with five relief values taken from the tendencies.
     */
    private ThrowTargetPicker reliefPicker;
    private Team team;
    /**
     * Scratch list reused by findSpeedyRunner, findPinchHitter and findReplacement. Each of them
     * clears and refills it, so its contents hold only until the next of those calls.
     */
    private List candidates = new ArrayList();
    /**
     * Set when a non-pitcher is pinch hit for in canApply, and reset by revert and apply. The
     * branch that hits for the batting side's pitcher neither reads nor sets it.
     */
    private boolean pinchHitUsed = false;
    /**
     * Set once a pinch runner goes in. It blocks every further pinch-run check until revert or
     * apply clears it.
     */
    private boolean pinchRunUsed = false;
    private AtBatContext gameProvider = null;
    /**
     * Turns true on the first closer pick and stays true for the life of the object. It is passed
     * negated to pickReliever, so only the first closer request carries true.
     */
    private boolean closerUsed = false;
    /**
     * Set right after a first closer pick and cleared by every other reliever pick. While it is
     * set, the closer branches are skipped, so in findReliever the next late pick falls through to
     * SETUP.
     */
    private boolean setupPending = false;
    /**
     * Source of every tuning threshold read below. It is built from the team in the constructor.
     */
    private ManagerTendencies thresholds;

	/**
	 * The tendencies are built before the picker because the picker takes five of their relief
	 * values.
	 */
	public ComputerManager(Team team, AtBatContext game) throws ClassNotFoundException, SQLException {
        this.team = team;
        logger.setLevel(Level.ALL);
        gameProvider = game;
        thresholds = new ManagerTendencies(team);
        reliefPicker = new DefenseAlignment(this.team, thresholds.getReliefFatigueGap(), thresholds.getReliefRestDays(), thresholds.getReliefRestOuts(), thresholds.getReliefRestPitches(), thresholds.getReliefRestBullpen());
    }

    //Returns true only when a pinch hitter was sent in
    @Override
    public final boolean canApply(ImportCallback cb) {
        // Clears the lead-runner flag, then tries a pinch runner and then a steal. Without a steal
        // it weighs a pinch hit. With neither a steal nor a pinch hit it weighs a bunt, and with
        // neither a steal nor a bunt it weighs a hit-and-run. Only the pinch-hit step sets the
        // returned value, so a steal, bunt or pinch run alone still returns false.
        boolean decision = false;
        try {
            // Set by every bunt branch that runs, including a squeeze branch that ends up calling
            // callBunt(false). Once set, it skips the hit-and-run step.
            boolean bunted = false;

            //Clear out any data from prior at-bats
            gameProvider.getGame().setLeadRunnerFlag(false);

            //Do we want to pinch run for a guy on first or second?
            GameState game = gameProvider.getGame();
            // The home side's runs sit at scoreboard index 1 and the visitor's at index 0.
            // isHomeTeam chooses which index is ours.
            int our = isHomeTeam() ? 1 : 0;
            int their = isHomeTeam() ? 0 : 1;
            int scoreDiff = Math.abs(game.getScoreboard()
                    .getRuns(our) - game.getScoreboard()
                    .getRuns(their));
            boolean up = (game.getScoreboard().getRuns(our) - game.
                    getScoreboard().getRuns(their)) > 0;
            // The game counts half-innings, so halving and rounding up gives the inning number.
            // Half-innings 15 and 16 both give 8, and 17 gives 9.
            int inning = (int)Math.ceil(game.getInning() / 2.0);

            // Pinch runs for a lone runner on first who rates under 750 to steal. It also needs an
            // inning after the seventh, this team not ahead, and a margin of at most one run. The
            // three pinch-run branches exclude each other, so at most one pinch runner is tried
            // per call.
            if ( (!pinchRunUsed) && (game.getFirstBaseRunner() != null) && (game.getSecondBaseRunner() == null) && (PlayRatings.stealProbability(game.getFirstBaseRunner(), false, game) < 750) && (inning > 7) && (!up) && (scoreDiff < 2)) {
                // A runner who plays DH, pitcher or catcher is not replaced here.
                if ( (game.getBattingSide().positionOf(game.getFirstBaseRunner()) != Position.DH) && (game.getBattingSide().positionOf(game.getFirstBaseRunner()) != Position.Pitcher) && (game.getBattingSide().positionOf(game.getFirstBaseRunner()) != Position.Catcher)) {
                    //Is there a speedy base runner who is a viable PR for this runner?
                    Player speedyGuy = null;
                    speedyGuy = findSpeedyRunner();
                    logger.finer("Speedy guy is " + speedyGuy);

                    logger.finer("Do I have a replacement for runner on first who plays at " + game.getBattingSide().positionOf(game.getFirstBaseRunner()));
                    Player replacement = null;
                    // The replacement is only checked for existence; it is not sent to the
                    // callback. findReplacement refills the shared list, which is harmless here
                    // because speedyGuy was already taken from it.
                    replacement = findReplacement(game.getBattingSide().positionOf(game.getFirstBaseRunner()), game.getBattingSide());
                    logger.finer("My replacement is " + replacement);

                    // Both a fast runner and a fielder for the runner's position must exist.
                    // Otherwise nothing happens and pinchRunUsed stays false, so a later call can
                    // try again.
                    if ( (speedyGuy != null) && (replacement != null)) {
                        logger.finer("I have a speedy guy and a replacement, so send in the PR "
                                     + speedyGuy);
                        pinchRunUsed = true;
                        cb.pinchRun(speedyGuy, Position.First);
                    }
                }
            }
            else if ( (!pinchRunUsed) && (game.getSecondBaseRunner() != null) && (game.getThirdBaseRunner() == null) && (Player.getSharedCache().stealProbability(game.getSecondBaseRunner(), false, null) < 750) && (inning > 7) && (!up) && (scoreDiff < 2)) {
                // Runner on second with third open, with the same inning and score limits as
                // above. In this branch the rating comes from the shared player cache with a null
                // game rather than from PlayRatings.
                if ( (game.getBattingSide().positionOf(game.getSecondBaseRunner()) != Position.DH) && (game.getBattingSide().positionOf(game.getSecondBaseRunner()) != Position.Pitcher) && (game.getBattingSide().positionOf(game.getSecondBaseRunner()) != Position.Catcher)) {
                    //Is there a speedy base runner who is a viable PR for this runner?
                    Player speedyGuy = null;
                    speedyGuy = findSpeedyRunner();
                    logger.finer("Speedy guy is " + speedyGuy);

                    logger.finer("Do I have a replacement for runner on second who plays at " + game.getBattingSide().positionOf(game.getSecondBaseRunner()));
                    Player replacement = null;
                    replacement = findReplacement(game.getBattingSide().positionOf(game.getSecondBaseRunner()), game.getBattingSide());
                    logger.finer("My replacement is " + replacement);

                    if ( (speedyGuy != null) && (replacement != null)) {
                        logger.finer("I have a speedy guy and a replacement, so send in the PR "
                                     + speedyGuy);
                        pinchRunUsed = true;
                        cb.pinchRun(speedyGuy, Position.Second);
                    }
                }
            }
            else if ( (!pinchRunUsed) && (game.getSecondBaseRunner() != null) && (game.getThirdBaseRunner() != null) && (Player.getSharedCache().stealProbability(game.getSecondBaseRunner(), false, null) < 750) && (inning > 7) && (!up) && (scoreDiff == 2)) {
                // Runners on second and third while trailing by exactly two runs. The runner on
                // second is the one considered for replacement.
                if ( (game.getBattingSide().positionOf(game.getSecondBaseRunner()) != Position.DH) && (game.getBattingSide().positionOf(game.getSecondBaseRunner()) != Position.Pitcher) && (game.getBattingSide().positionOf(game.getSecondBaseRunner()) != Position.Catcher)) {
                    //Is there a speedy base runner who is a viable PR for this runner?
                    Player speedyGuy = null;
                    speedyGuy = findSpeedyRunner();
                    logger.finer("Speedy guy is " + speedyGuy);

                    logger.finer("Do I have a replacement for runner on second who plays at " + game.getBattingSide().positionOf(game.getSecondBaseRunner()));
                    Player replacement = null;
                    replacement = findReplacement(game.getBattingSide().positionOf(game.getSecondBaseRunner()), game.getBattingSide());
                    logger.finer("My replacement is " + replacement);

                    if ( (speedyGuy != null) && (replacement != null)) {
                        logger.finer("I have a speedy guy and a replacement, so send in the PR "
                                     + speedyGuy);
                        pinchRunUsed = true;
                        cb.pinchRun(speedyGuy, Position.Second);
                    }
                }
            }

            //Do I want to steal or hit and run
            boolean stole = false;
            // The steal step recomputes its own score values from the current game.
            game = gameProvider.getGame();
            our = isHomeTeam() ? 1 : 0;
            their = isHomeTeam() ? 0 : 1;
            scoreDiff = Math.abs(game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their));
            boolean ahead = (game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their)) > 0;

            // Steals are considered only when the game reports it is ready to advance.
            if (game.isReadyToAdvance()) {
                if (game.getFirstBaseRunner() != null && game.getSecondBaseRunner() == null) {
                    // Runner alone on first: a successful rating roll is enough when the margin is
                    // under three runs.
                    if (rollRatingChance(game.getFirstBaseRunner(), false) && scoreDiff < 3) {
                        //steal the base
                        cb.callSteal(false);
                        stole = true;
                    }
                } else if (game.getSecondBaseRunner() != null && game.getFirstBaseRunner() == null) {
                    // Runner alone on second: rollRatingChance is asked with its second flag true.
                    // The steal also needs this team not ahead, a margin of at most one run and
                    // fewer than two outs.
                    if (rollRatingChance(game.getSecondBaseRunner(), true) && 
                        !ahead && scoreDiff <= 1 && game.getOuts() < 2) {
                        //steal the base
                        cb.callSteal(false);
                        stole = true;
                    } 
                } else {
                    // Every other base arrangement lands here, including first and second both
                    // occupied. The roll here uses the runner on second.
                    if (rollRatingChance(game.getSecondBaseRunner(), true) && 
                        !ahead && scoreDiff <= 1 && game.getOuts() < 2) {
 
                        // If the roll succeeds, randomRoll() below 750 calls callSteal(false) and
                        // any other result calls callSteal(true). Either way the step counts as a
                        // steal.
                        if (GameUtils.randomRoll() < 750) {
                            cb.callSteal(false);
                            stole = true;
                        } else {
                            cb.callSteal(true);
                            stole = true;
                        }
                    }
                }
            }
            logger.finer("My descision is " + stole);

            // Pinch hitting is weighed only when no steal was called.
            if (! stole) {
                game = gameProvider.getGame();
                Player batter = null;
                Player curBatter = null;
                // batter holds the batting side's pitcher, so curBatter == batter below means the
                // pitcher is due up. A current batter who plays DH or catcher is never pinch hit
                // for.
                batter = game.getBattingSide().getPitcher();
                curBatter = game.getBattingSide().getCurrentBatter();
                our = isHomeTeam() ? 1 : 0;
                their = isHomeTeam() ? 0 : 1;
                int pitchDiff = game.getScoreboard().getRuns(our) - game.
                        getScoreboard().getRuns(their);
                int pitchBeatenBy = Math.abs(pitchDiff);
                boolean pitchLed = pitchDiff > 0;
                int pitchInning = (int)Math.ceil(game.getInning() / 2.0);

                //Should I pinch hit?
                if ( (game.getBattingSide().positionOf(curBatter) != Position.DH) && (game.getBattingSide().positionOf(curBatter) != Position.Catcher)) {
                    // The pitcher is due up after the threshold inning. He is hit for in three
                    // cases. First: no earned runs, tired, a calculateMonkeyBet sum above the
                    // warmup threshold, and pitchDiff under the innings base. Second: earned runs
                    // and tired. Third: earned runs, not tired, and this team not ahead.
                    if ( (curBatter == batter) && (pitchInning > thresholds.getPinchHitBatters()) &&
                    		((batter.getStatCache().getEarnedRuns() == 0 && reliefPicker.isTired(batter, game) &&
                    				calculateMonkeyBet(batter) > thresholds.getReliefWarmupPitches() && 
                    				pitchDiff < thresholds.getReliefInningsBase()) ||
                    				
                    		(batter.getStatCache().getEarnedRuns() != 0 && reliefPicker.isTired(batter, game)) ||
                    				
                    		(batter.getStatCache().getEarnedRuns() != 0 && !reliefPicker.isTired(batter, game) &&
                    				!pitchLed) )) {
                        // Without a reliever target from the picker the pitcher stays in, and
                        // decision stays false.
                        if ( ! reliefPicker.hasTarget()) {
                            decision = false;
                        }
                        else {
                        	// Unlike the two branches below, this branch neither checks nor sets
                        	// pinchHitUsed.
                        	Player phhitter = findPinchHitter(curBatter);
                            logger.finer("Found " + phhitter + " as our PH option...");

                            if (phhitter != null) {
                                decision = true;
                                cb.pinchHit(phhitter);
                            }
                        }
                    } else if ( (curBatter != batter) && (!pinchHitUsed) && (pitchInning > thresholds.getPinchHitBatters()) && (!pitchLed) && (pitchBeatenBy > thresholds.getPinchHitPitchers()) && game.isThirdOpenWithRunner()) {
                        // Non-pitcher at bat with no pinch hit yet, after the threshold inning. It
                        // also needs this team not ahead, a deficit larger than
                        // getPinchHitPitchers, and isThirdOpenWithRunner true.
                        logger.finer("Do I have a replacement at " + game.getBattingSide().positionOf(curBatter));
                        Player replacement = null;
                        replacement = findReplacement(game.getBattingSide().positionOf(curBatter), game.getBattingSide());
                        logger.finer("My replacement is " + replacement);

                        logger.finer("Do I have a good PH..." + replacement);
                        Player phhitter = null;
                        phhitter = findPinchHitter(curBatter);
                        logger.finer("My PH is " + phhitter);

                        // A fielder for the batter's position must also exist. It is not used
                        // here; revert looks one up again when it refills the spot.
                        if ( (phhitter != null) && (replacement != null)) {
                            logger.finer("I have a PH and a replacememtn so PH with " + phhitter);
                            decision = true;
                            pinchHitUsed = true;
                            cb.pinchHit(phhitter);
                        }
                    } else if ( (curBatter != batter) && (!pinchHitUsed) && (pitchInning > (thresholds.getPinchHitBatters() + 1)) && (!pitchLed) && (pitchBeatenBy < (thresholds.getPinchHitPitchers() + 1))) {
                        // One inning later in close games: tied or trailing by up to
                        // getPinchHitPitchers. With that threshold at 2, margins 0 to 2 land here.
                        // Margins of 3 or more use the branch above, which also needs
                        // isThirdOpenWithRunner.
                        logger.finer("Do I have a replacement at " + game.getBattingSide().positionOf(curBatter));
                        Player replacement = null;
                        replacement = findReplacement(game.getBattingSide().positionOf(curBatter), game.getBattingSide());
                        logger.finer("My replacement is " + replacement);

                        Player phhitter = null;
                        phhitter = findPinchHitter(curBatter);
                        logger.finer("My PH is " + phhitter);

                        if ( (phhitter != null) && (replacement != null)) {
                            logger.finer("I have a PH and a replacememtn so PH with " + phhitter);
                            decision = true;
                            pinchHitUsed = true;
                            cb.pinchHit(phhitter);
                        }
                    }
                }
                logger.finer("My descision is " + decision);
            }

            // Bunting is weighed only when neither a steal nor a pinch hit happened in this call.
            if (! stole && ! decision) {
                game = gameProvider.getGame();
                Player curRunner = null;
                Player curBatter = null;
                Player curPitcher = null;

                // curRunner holds the current batter and curBatter holds the on-deck batter. The
                // tests below use them in that sense.
                curRunner = game.getBattingSide().getCurrentBatter();
                curBatter = game.getBattingSide().getOnDeckBatter();
                curPitcher = game.getBattingSide().getPitcher();
                our = isHomeTeam() ? 1 : 0;
                their = isHomeTeam() ? 0 : 1;
                int pitchBeatenBy = Math.abs(game.getScoreboard()
                        .getRuns(our) - game.getScoreboard()
                        .getRuns(their));
                boolean pitchLed = (game.getScoreboard().getRuns(our) - game.
                        getScoreboard().getRuns(their)) > 0;
                int pitchInning = (int)Math.ceil(game.getInning() / 2.0);

                // Bunts need runners on. With the batting side's pitcher on deck, the empty branch
                // skips bunting and bunted stays false.
                if (game.hasRunners()) {
                    //Is this the pitcher?
                    if (curBatter == curPitcher) {
                    }
                    //Is this a sacrifice bunt?
                    else if ( (curPitcher == curRunner) && (game.getOuts() < 2) && (game.getThirdBaseRunner() == null)) {
                        // Sacrifice when the pitcher is at bat with fewer than two outs and third
                        // empty. Here callBunt gets false, while the squeeze branches pass their
                        // squeeze decision.
                        cb.callBunt(false);
                        bunted = true;
                    }
                    //Squeeze bunt with one out
                    else if ( (pitchInning > thresholds.getBuntAttempts()) && (game.getOuts() == 1) &&
                              (pitchBeatenBy < thresholds.getBuntOutsAllowed()) && isGoodBunter(curRunner) &&
                              (game.getSecondBaseRunner() == null) && (game.getThirdBaseRunner() != null)) {
                        // One out and a runner on third with second empty. It also needs an inning
                        // past the bunt-attempt threshold, a margin under the outs-allowed value,
                        // and a good bunter at bat.
                        boolean decide = false;
                    	// Because && binds tighter than ||, this needs an inning after the eighth.
                    	// On top of that it holds when home and tied, or when visiting, not ahead
                    	// and at most one run behind.
                    	if ((game.getThirdBaseRunner() != null) && (pitchInning > 8) &&
                    			((isHomeTeam() && pitchBeatenBy == 0) ||
                    			(!isHomeTeam() && !pitchLed) &&
                    			(pitchBeatenBy < 2) ) )
                        {
                            decide = true;
                        }

                        // A squeeze also needs randomRoll() above 100. callBunt is made and bunted
                        // is set even when decide ends up false, which skips the hit-and-run step.
                        decide = (decide == true) && 
                        		(GameUtils.randomRoll() > 100);
                        logger.finer("Squeeze decision is " + decide);
                        cb.callBunt(decide);
                        bunted = true;
                    }
                    //Squeeze bunt with nobody out
                    else if ( (pitchInning > thresholds.getBuntAttempts()) && (game.getOuts() == 0) &&
                            (pitchBeatenBy < thresholds.getBuntOutsAllowed()) && isGoodBunter(curRunner) &&
                            (game.getSecondBaseRunner() != null) && (game.getThirdBaseRunner() != null)) {
                        // Same test as the one-out squeeze, but with nobody out and runners on
                        // both second and third.
                        boolean decide = false;
                    	if ((game.getThirdBaseRunner() != null) && (pitchInning > 8) &&
                    			((isHomeTeam() && pitchBeatenBy == 0) ||
                    			(!isHomeTeam() && !pitchLed) &&
                    			(pitchBeatenBy < 2) ) )
                        {
                            decide = true;
                        }

                        decide = (decide == true) && 
                        		(GameUtils.randomRoll() > 100);
                        logger.finer("Squeeze decision is " + decide);
                        cb.callBunt(decide);
                        bunted = true;
                    }
                }
                logger.finer("My descision is " + bunted);
            }

            // Hit-and-run is weighed only when no steal or bunt was called; a pinch hit does not
            // block it.
            if (! stole && ! bunted) {
                boolean hitAndRun = false;
                //Should the lead runner go with the pitch?
                game = gameProvider.getGame();
                our = isHomeTeam() ? 1 : 0;
                their = isHomeTeam() ? 0 : 1;
                scoreDiff = Math.abs(game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their));

                // Needs the lead-runner flag set and a margin of at most five runs. The lead
                // runner is the one on second if present, otherwise the one on first.
                if (game.isLeadRunnerFlag() && scoreDiff <= 5) {
                    Player batter = game.getBattingSide().getCurrentBatter();
                    Player runner = game.getSecondBaseRunner() != null ? game.getSecondBaseRunner() : game.getFirstBaseRunner();
                    int outs = game.getOuts();
                    double tripleRate = batter.getBatStats().getTripleRate();
                    int runnerRating = PlayRatings.stealProbability(runner, game.getSecondBaseRunner() != null, game);

                    // Goes when outs exceed the hit-and-run level, the batter's triple rate is
                    // under the rate threshold, and the runner's rating is above the pitch limit.
                    // The choice is recorded only in the game's lead-runner flag, not through the
                    // callback.
                    if (outs > thresholds.getHitAndRunLevel() && tripleRate < thresholds.getHitAndRunRate() &&
                        runnerRating > thresholds.getHitAndRunPitchLimit()) {
                        gameProvider.getGame().setLeadRunnerFlag(true);
                        hitAndRun = true;
                    }
                }
                logger.finer("My descision is " + hitAndRun);
            }
        }
        catch (NullPointerException x) {
            x.getStackTrace();
            // A null anywhere above is reported through GameUtils.showError with this message.
            // Other exceptions only print a trace. In both cases the decision reached so far is
            // returned.
            GameUtils.showError(x,
                               "Error managing offense in computer manager");
        }
        catch (Exception x) {
            x.getStackTrace();
            x.printStackTrace();
        }
        return decision;
    }

    /**
     * Resets both pinch flags, then replaces every player standing at PH on the fielding side.
     * After that it handles at most one PR slot. Finally it runs validateLineup against the
     * current pitcher and asserts the result. Each substitution is reported through the callback,
     * and the game's listeners are notified.
     */
    @Override
    public final void revert(ImportCallback cb) {
        try {
            pinchHitUsed = false;
            pinchRunUsed = false;
            //First make sure that we haven't pinch hit and left a position open on our defense
            GameState game = gameProvider.getGame();
            // Each pass replaces the current PH holder through pinchHitFor. The loop repeats while
            // a player is still found at PH.
            while (game.getFieldingSide().getPlayerAt(Position.PH) != null) {
                // When the side flag for team is false and the pitcher slot is empty, the PH is
                // replaced in the pitcher slot by a reliever from findReliever. That call also
                // updates the closer and setup flags.
                if ( (!game.getSideFlag(team)) && (game.getFieldingSide().getPlayerAt(Position.PH) != null) && (game.getFieldingSide().getPlayerAt(Position.Pitcher) == null)) {
                    game.getFieldingSide().setPitcher(null);
                    Player pitcher = null;

                    pitcher = findReliever();
                    assert pitcher != null;

                    logger.finer("Substituting the PH with " + pitcher);
                    game.getFieldingSide().pinchHitFor(pitcher, Position.Pitcher);
                    cb.add(Narrator.getInstance().narrate(PlayOutcome.newPitcher,
                            gameProvider));
                    game.notifyListeners();
                    pinchHitUsed = false;
                } else if ( (game.getFieldingSide().getPlayerAt(Position.PH)) != null) {
                    // Otherwise the first entry from getAvailablePositions is filled by the first
                    // eligible team player for it. If none is found, the PH himself is moved
                    // there.
                    List position = game.getFieldingSide().getAvailablePositions(game.getSideFlag(team));

                    logger.finer("This missing position I need to replace is " + position);

                    assert position.size() > 0;
                    Player replacement = null;
                    replacement = findReplacement((Position) position.get(0), game.getFieldingSide());

                    if (replacement == null) {
                        logger.finer("I could not find a replacement, so I am going to use the PH as the replacement and put them at " + position);
                        replacement = game.getFieldingSide().getPlayerAt(Position.PH);
                    }
                    
                    logger.finer("The replacement I will use is " + replacement);

                    assert position != null;
                    if (position != null) {
                        logger.finer("Replacing the PH with the replacement: "
                                + replacement);
                        game.getFieldingSide().pinchHitFor(replacement, (Position) position.get(0));
                        // The message names the replacement and the first open position. The
                        // situation is then announced before listeners are notified.
                        cb.add(String.format("\n%s is taking his spot at %s. ", replacement.getName(), position.get(0)));
                        gameProvider.announceSituation(cb, true);
                        gameProvider.getGame().notifyListeners();
                    }
                    pinchHitUsed = false;
                }
            }
            assert game.getFieldingSide().getPlayerAt(Position.PH) == null;

            game = gameProvider.getGame();
            assert game.getSideFlag(team) || game.getFieldingSide().getPlayerAt(Position.PR) == null || game.getFieldingSide().getPlayerAt(Position.Pitcher) != null;
            // Handles a single pinch runner the same way. The first open position is filled with a
            // found replacement, or else with the PR himself, and pinchRunFor places him.
            if ( (game.getFieldingSide().getPlayerAt(Position.PR)) != null) {
                List position = game.getFieldingSide().getAvailablePositions(game.getSideFlag(team));

                logger.finer("The missing position I need to replace is " +
                             position);

                assert position.size() > 0;
                Player replacement = null;
                replacement = findReplacement((Position) position.get(0), game.getFieldingSide());
                if (replacement == null) {
                    logger.finer("I could not find a replacement, so I am going to use the PR as the replacement and put them at " + position);
                    replacement = game.getFieldingSide().getPlayerAt(Position.PR);
                }
                logger.finer("The replacement I will use is " + replacement);
                assert position != null;
                if (position != null) {
                    logger.finer("Replacing the PR with the replacement: " +
                                 replacement);
                    game.getFieldingSide().pinchRunFor(replacement, (Position) position.get(0));
                    cb.add(String.format("\n%s is taking his spot at %s. ", replacement.getName(), position.get(0)));
                    gameProvider.announceSituation(cb, true);
                    gameProvider.getGame().notifyListeners();
                }
                assert game.getFieldingSide().getPlayerAt(Position.PR) == null;
                pinchRunUsed = false;
            }
            assert gameProvider.getGame().getFieldingSide().getPitcher() != null;
            // validateLineup writes its reasons into message, which is only logged. A failed check
            // only trips the assertion below when assertions are enabled.
            StringBuffer message = new StringBuffer();

            boolean valid = gameProvider.getGame().getFieldingSide().validateLineup(message, gameProvider.getGame().getFieldingSide().getPitcher());
            logger.finer("Message after lineup valid check: " + message.toString());
            logger.finer("Lineup after change..." + gameProvider.getGame().getFieldingSide());
            assert valid;
        }
        catch (NullPointerException x) {
            x.getStackTrace();
            GameUtils.showError(x,
                               "Error updating lineup in computer manager");
        }
        catch (Exception x) {
            x.getStackTrace();
            x.printStackTrace();
        }
    }

    /**
     * Resets both pinch flags, then weighs an intentional walk. Without a walk it weighs a
     * pitching change and sets the infield depth. Unless a walk was issued or a pitch is already
     * called, it then decides whether to hold the runner on first.
     */
    @Override
    public final void apply(ImportCallback cb) {
        try {
            pinchHitUsed = false;
            pinchRunUsed = false;

            //Should I walk this batter?
            boolean decision = false;
            GameState game = gameProvider.getGame();
            Player pitcher = null;
            Player batter = null;
            Player runner = null;

            // runner holds the on-deck batter and pitcher holds the batting side's pitcher. So
            // runner == pitcher means the opposing pitcher hits next.
            batter = game.getBattingSide().getCurrentBatter();
            runner = game.getBattingSide().getOnDeckBatter();
            pitcher = game.getBattingSide().getPitcher();

            int our = isHomeTeam() ? 1 : 0;
            int their = isHomeTeam() ? 0 : 1;
            // A positive diff means this team leads; a negative one means it trails.
            int diff = game.getScoreboard().getRuns(our) - game.
                    getScoreboard().getRuns(their);
            int inning = (int)Math.ceil(game.getInning() / 2.0);
            
            // One probability object serves both matchups. Each setMatchup replaces the last one,
            // so prob1 must be read before the on-deck batter is set.
            BatterOutcomeProbabilities player1 = new BatterOutcomeProbabilities(game, true);

            player1.setMatchup(batter.getBatStats(),
            		game.getFieldingSide().getPitcher().getPitStats());

            double prob1 = player1.getSingleChance();

            player1.setMatchup(runner.getBatStats(),
            		game.getFieldingSide().getPitcher().getPitStats());

            double prob2 = player1.getSingleChance();

            // Contact ratings are turned into grades by GameUtils.toGrade, and the side tests
            // below compare those grades.
            double batterBTN = batter.getBatStats().getContactRating();
            double runnerBTN = runner.getBatStats().getContactRating();
            int batter_rating = GameUtils.toGrade(batterBTN);
            int runner_rating = GameUtils.toGrade(runnerBTN);

            // pitch_diff1 holds when tied, or when leading by at most one more than the runners on
            // base. For example, leading by 2 with one runner on gives 1 + 1 >= 2, which passes.
            // pitch_diff2 needs more runners than the lead, so that same case fails it.
            boolean pitch_diff1 = diff >= 0 && game.countRunners() + 1 >= diff;
            boolean pitch_diff2 = diff >= 0 && game.countRunners() > diff;
            // pitch_diff3 holds when trailing with diff at or above the intentional-walk balance
            // threshold.
            boolean pitch_diff3 = diff < 0 && diff >= thresholds.getIntentionalWalkBalance();
            // Each side test pairs a strong current batter with a weak on-deck one. Test 1 wants
            // grade 6 and a single chance over .3; test 2 wants grade 3 or more and a better
            // chance than the next man; test 3 wants grade 4 or more and at least .27. The next
            // man counts as weak by his grade or by a single chance under .25.
            boolean side_diff1 = batter_rating == 6 && prob1 > .3 && (runner_rating < 6 || prob2 < .25);
            boolean side_diff2 = batter_rating >= 3 && prob1 > prob2 && (runner_rating <= 2 || prob2 < .25);
            boolean side_diff3 = batter_rating >= 4 && prob1 >= .27 && (runner_rating <= 3 || prob2 < .25);

            // Walks are weighed only with first base open.
            if (game.getFirstBaseRunner() == null) {
                // Through the fifth inning the walk needs two outs, runners on, the opposing
                // pitcher on deck, and side test 1 or 2.
                if (inning <= 5 && runner == pitcher && game.getOuts() == 2 &&
                    game.countRunners() > 0 && (side_diff1 || side_diff2)) {
					
                    decision = true;         
                } else if (inning > 5 && runner != pitcher &&
                    game.countRunners() > 0 && (side_diff1 || side_diff3)) {
                    // After the fifth with a non-pitcher on deck, it needs side test 1 or 3. Then
                    // it needs either a lead smaller than the runners on base or a deficit within
                    // the balance threshold.
                    decision = pitch_diff2 || pitch_diff3;
                } else if (inning > 5 && runner == pitcher && game.getOuts() > 0 &&
                		!reliefPicker.isTired(pitcher, game) && game.countRunners() > 0 && (side_diff1 || side_diff2)) {
                    // After the fifth with the pitcher on deck, it needs at least one out, isTired
                    // false for that pitcher, runners on, and side test 1 or 2. Then it needs
                    // pitch_diff1 or pitch_diff3.
                    decision = pitch_diff1 || pitch_diff3;
                } else if (inning > thresholds.getIntentionalWalkStrikes() && pitch_diff1 && side_diff1) {
                    decision = true;
                }
            } 
            // A chosen walk goes through only when randomRoll() is under the walk target.
            // Otherwise decision is cleared so the later steps still run.
            if (decision && GameUtils.randomRoll() < thresholds.getIntentionalWalkTarget()) {
            	cb.issueIntentionalWalk();
            } else {
            	decision = false;
            }
            
            logger.finer("My descision is " + decision);
            // A pitching change is weighed only when no walk was issued.
            if (decision != true) {
                //Should I change pitchers?
                Player curBatter = null;
                Player nextBatter = null;

                game = gameProvider.getGame();
                // curBatter holds the batting side's pitcher and nextBatter the current batter. So
                // nextBatter != curBatter means the opposing pitcher is not the one at bat.
                curBatter = game.getBattingSide().getPitcher();
                pitcher = game.getFieldingSide().getPitcher();
                nextBatter = game.getBattingSide().getCurrentBatter();
                if (team != game.getFieldingSide().getTeam()) {
                    System.out.println("Yikes 3!");
                }
                if (team != reliefPicker.getTeam() || reliefPicker.getTeam() != game.getFieldingSide().getTeam()) {
                    System.out.println("Yikes 4!");
                }
                // No change is made without a reliever target, or before the current pitcher has a
                // nonzero bf stat.
                if (reliefPicker.hasTarget()) {
                    if (pitcher.getStatCache().getStat(PitchingStat.bf) > 0) {
                        our = isHomeTeam() ? 1 : 0;
                        their = isHomeTeam() ? 0 : 1;
                        int lastPitchDiff = game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their);
                        int lastPitchBeatenBy = Math.abs(lastPitchDiff);
                        boolean lastPitchLed = lastPitchDiff > 0;
                        int lastPitchInning = (int)Math.ceil(game.getInning() / 2.0);
                        Player newPitcher = pitcher;
                        assert newPitcher != null;
                        logger.finer("Pitcher fatigue is " + pitcher + ": " +
                                     pitcher.getStatCache().getBaseDurability());

                        // Beyond that, the pitcher needs earned runs or a nonzero
                        // calculateMonkeyBet sum. He also needs earned runs, a sum above the
                        // warmup threshold, or a lastPitchDiff below the innings base.
                        if (nextBatter != curBatter &&
                            (pitcher.getStatCache().getEarnedRuns() != 0 || calculateMonkeyBet(pitcher) != 0) && 
                            (pitcher.getStatCache().getEarnedRuns() != 0 || calculateMonkeyBet(pitcher) > thresholds.getReliefWarmupPitches() || 
                            		lastPitchDiff < thresholds.getReliefInningsBase())) {
                            // A pitcher who is not tired and within the starter limit on the r
                            // stat is moved only for a setup or closer spot. A tired pitcher, or
                            // one past the limit, gets whoever findReliever picks.
                            if (!reliefPicker.isTired(pitcher, game) && pitcher.getStatCache().getStat(PitchingStat.r) <= thresholds.getReliefStarterLimit()) {
                                // Eighth inning with no pitch bonus pending, a margin of at most
                                // runners + 1, and earned runs or a sum above 2: a setup man comes
                                // in. For example, leading by 2 with one runner on passes, since 2
                                // <= 1 + 1.
                                if (lastPitchInning == 8 && !game.isPitchBonusPending() &&
                                    lastPitchBeatenBy <= game.countRunners() + 1 &&
                                    (pitcher.getStatCache().getEarnedRuns() > 0 || (pitcher.getStatCache().getEarnedRuns() == 0 && calculateMonkeyBet(pitcher) > 2))) {
                                        newPitcher = reliefPicker.pickReliever(PlayPhase2.SETUP, pitcher, nextBatter, false);
                                        
                                    setupPending = false;
                                } else if (reliefPicker.hasCloser() && lastPitchInning > 8
                                    && lastPitchLed && lastPitchBeatenBy < 4 
                                    && !setupPending) {
                                    
                                    // Ninth inning or later, leading by 1 to 3, with a closer
                                    // available and no setup pending. The first such request
                                    // passes true, sets setupPending and marks closerUsed.
                                    newPitcher = reliefPicker.pickReliever(PlayPhase2.CLOSER, pitcher, nextBatter, !closerUsed);
                                    setupPending = !closerUsed;
                                    closerUsed = true;
                                }
                            } else {
                            	newPitcher = findReliever();
                            }

                            assert newPitcher != null;

                            // When no branch picked anyone, newPitcher still equals pitcher and
                            // the lineup is left alone.
                            if (newPitcher != pitcher) {
                                logger.finer("OK, we will bring in " + newPitcher);
                                game.getFieldingSide().replacePitcher(newPitcher);
                                cb.add(Narrator.getInstance().narrate(PlayOutcome.
                                        newPitcher, gameProvider));
                                gameProvider.announceSituation(cb, true);
                                game.notifyListeners();
                            }
                        }
                    }
                }
            }
            // Infield depth is set on every call without a walk, so the callback receives either
            // true or false.
            if (decision != true) {
                //Should I play the infield in?
                game = gameProvider.getGame();
                our = isHomeTeam() ? 1 : 0;
                their = isHomeTeam() ? 0 : 1;
                int pitchInning = (int)Math.ceil(game.getInning() / 2.0);
                int pitchBeatenBy = Math.abs(game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their));
                boolean pitchLed = (game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their)) > 0;
                Player curPitcher, curBatter;
                curPitcher = game.getBattingSide().getPitcher();
                curBatter = game.getBattingSide().getCurrentBatter();

                // Infield in with a runner on third, fewer than two outs and the bases not loaded.
                // It also needs this team not ahead, a margin within the depth threshold, and an
                // inning at or past the range threshold.
                if (game.getOuts() < 2 && game.getThirdBaseRunner() != null && ! game.isBasesLoaded() &&
                    ! pitchLed && pitchBeatenBy <= thresholds.getInfieldInDepth() && pitchInning >= thresholds.getInfieldInRange()) {
                    cb.setInfieldIn(true);
                } else if (curPitcher == curBatter && game.getOuts() < 2 &&
                    game.isThirdOpenWithRunner() && ! game.isBasesLoaded() &&
                    game.getThirdBaseRunner() == null) {
                    // Also in when the opposing pitcher bats with fewer than two outs, third
                    // empty, isThirdOpenWithRunner true and the bases not loaded.
                    cb.setInfieldIn(true);
                } else {
                	cb.setInfieldIn(false);
                }
            }
            // A walk or an already called pitch ends the method here, leaving the hold setting
            // unchanged.
            if (decision || gameProvider.getGame().isPitchCalledFlag()) {
                return;
            }
            //Should I hold the runner on first?
            game = gameProvider.getGame();
            our = isHomeTeam() ? 1 : 0;
            their = isHomeTeam() ? 0 : 1;
            int pitchBeatenBy = Math.abs(game.getScoreboard()
                    .getRuns(our) - game.getScoreboard()
                    .getRuns(their));
            boolean pitchLed = (game.getScoreboard().getRuns(our) - game.
                    getScoreboard().getRuns(their)) > 0;
            // The hold setting is touched only when isForceAtFirst is true.
            if (! game.isForceAtFirst()) {
                return;
            }
            // No hold for a runner rated under the hold speed, when leading by more than the hold
            // lead, or when second is occupied. Otherwise the runner is held.
            if ( (Player.getSharedCache().stealProbability(game.getFirstBaseRunner(), false, null) < thresholds.getHoldRunnersSpeed()) ||
                    ( (pitchLed) && (pitchBeatenBy > thresholds.getHoldRunnersLead())) ||
                    (game.getSecondBaseRunner() != null)) {
                cb.setHoldRunner(false);
                return;
            }
            cb.setHoldRunner(true);
        }
        catch (NullPointerException x) {
            x.getStackTrace();
            GameUtils.showError(x,
                               "Error managing defense in computer manager");
        }
        catch (Exception x) {
            x.getStackTrace();
            x.printStackTrace();
        }
    }

    /**
     * Filters the batting team's players, excluding those flagged G and IH, and sorts them with
     * the SPEED comparator. Only the first is examined: he is returned if his steal rating tops
     * 750 and he cannot play pitcher, and null is returned otherwise.
     */
    private Player findSpeedyRunner() {
        Player speedyGuy = null;
        candidates.clear();
        PlayerFilter pf = new PlayerFilter();

        pf.setTeam(gameProvider.getGame().getBattingSide().getTeam());
        pf.excludeFlaggedG();
        pf.excludeFlaggedIH();
        pf.filterInto(Main.getLibrary().getPlayers(), candidates);
        PlayerComparator pc = new PlayerComparator(PlayerSortKey.SPEED);
        Collections.sort(candidates, pc);
        if (candidates.size() == 0) {
            return null;
        }

        speedyGuy = (Player) candidates.get(0);
        // If the top-sorted player fails either test, the result is null even when a later
        // candidate would pass.
        if ((speedyGuy != null) && (PlayRatings.stealProbability(speedyGuy, false, gameProvider.getGame()) > 750)) {
        }
        else {
            speedyGuy = null;
        }

        if(speedyGuy != null) {
            PositionList positions = speedyGuy.getPositions();
            if (positions.hasPosition(Position.Pitcher)) {
                speedyGuy = null;
            }
        }
        
        return speedyGuy;
    }

    /**
     * True after the sixth inning with a margin of at most one run. For example, half-inning 13 is
     * inning 7, so a tie there gives true, while a two-run game gives false.
     */
    @Override
    public final boolean isEnabled() {
        GameState game = gameProvider.getGame();
        int our = isHomeTeam() ? 1 : 0;
        int their = isHomeTeam() ? 0 : 1;
        int scoreDiff = Math.abs(game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their));
        int inning = (int)Math.ceil(game.getInning() / 2.0);
        boolean status = false;

        if ( (scoreDiff < 2) && (inning > 6)) {
            status = true;
        }
        return status;
    }

    /**
     * In a game within one run, returns true when randomInt(100) is under 50. Any wider margin
     * gives false.
     */
    @Override
    public final boolean isForced() {
        GameState game = gameProvider.getGame();
        int our = isHomeTeam() ? 1 : 0;
        int their = isHomeTeam() ? 0 : 1;
        int scoreDiff = Math.abs(game.getScoreboard().getRuns(our) - game.getScoreboard().getRuns(their));
        boolean status = false;

        if ( (scoreDiff < 2) && (GameUtils.randomInt(100) < 50)) {
            status = true;
        }

        return status;
    }

    //A good bunter has a high bunt rating and little chance of a hit in this matchup
    private boolean isGoodBunter(Player batter) {
        // The bunt rating must reach the library's good-bunt option. Against the current pitcher,
        // the matchup must also show a low extra-base rate or a low single chance. Any exception
        // counts as not good.
        boolean good;
        try {
            GameState game = gameProvider.getGame();
            BatterOutcomeProbabilities outcomes = new BatterOutcomeProbabilities(game, true);
            outcomes.setMatchup(batter.getBatStats(),
            		game.getFieldingSide().getPitcher().getPitStats());
            good = PlayRatings.buntProbability(batter, game) >= LibraryOptions.getInt("generalplay.hitting.goodBuntChance") &&
                   (outcomes.getExtraBasePct() < thresholds.getBuntHitRate() ||
                    outcomes.getSingleChance() < thresholds.getBuntSuccessRate());
        }
        catch (Exception x) {
            x.printStackTrace();
            good = false;
        }
        return good;
    }

    /**
     * Returns null, keeping the batter, when either his 1 minus home-run-and-triple rate or his
     * extra-base sum beats the league figures for his getBats value. Otherwise it scans the
     * batting team's players not flagged G, IH or P for the best single-plus-extra-base chance
     * against the current pitcher. It then drops that pick if the batter is close to him or he can
     * play pitcher.
     */
    private Player findPinchHitter(Player batter) {
        Player pinchHitter = null;
        GameState game = gameProvider.getGame();
        double obp = 1.0 -
                     (batter.getBatStats().getHomeRunRate() + batter.getBatStats().getTripleRate());
        double hits = batter.getBatStats().getDoubleRate() +
                      batter.getBatStats().getTripleRate() +
                      batter.getBatStats().getHomeRunRate();
        RateStats outfielders = LeagueAverages.getInstance().getBattingAverages(batter.getBatStats().getBats());

        double leagueBA = 1.0 -
                          (outfielders.getHomeRunRate() + outfielders.getTripleRate());
        double leagueHits = outfielders.getDoubleRate() +
                            outfielders.getTripleRate() +
                            outfielders.getHomeRunRate();
        // Either measure beating the league figure is enough to keep the batter.
        if ( (obp > leagueBA) || hits > leagueHits) {}
        else {
            candidates.clear();
            PlayerFilter pf = new PlayerFilter();

            pf.setTeam(gameProvider.getGame().getBattingSide().getTeam());
            pf.excludeFlaggedG();
            pf.excludeFlaggedIH();
            pf.excludeFlaggedP();
            pf.filterInto(Main.getLibrary().getPlayers(), candidates);
            PlayerComparator pc = new PlayerComparator(PlayerSortKey.BATPBEXTRA);
            Collections.sort(candidates, pc);

            // Usage must stay below this option minus 5. With the default of 110, a usage of 104
            // qualifies and 105 does not.
            int totalUsage = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);

            double max = 0.0;
            // Starting at Integer.MIN_VALUE makes the first candidate under the usage cap the
            // initial pick. Ties keep the earlier player in sort order.
            double oldMax = Integer.MIN_VALUE;
            try {
                BatterOutcomeProbabilities outcomes = new BatterOutcomeProbabilities(game, true);

                for (Iterator i = candidates.iterator(); i.hasNext(); ) {
                    Player player = (Player) i.next();

                    outcomes.setMatchup(player.getBatStats(),
                    		game.getFieldingSide().getPitcher().getPitStats());

                    double hr = outcomes.getSingleChance() + outcomes.getExtraBasePct();
                    int usage = player.getUsage();

                    if (hr > oldMax && (usage < totalUsage - 5)) {
                    	oldMax = hr;
                        pinchHitter = player;
                    }
                }

                if (pinchHitter != null) {
                	outcomes.setMatchup(pinchHitter.getBatStats(),
                			game.getFieldingSide().getPitcher().getPitStats());
                    double phmax = outcomes.getSingleChance() +
                                   outcomes.getExtraBasePct();

                    outcomes.setMatchup(batter.getBatStats(),
                    		game.getFieldingSide().getPitcher().getPitStats());
                    double mymax = outcomes.getSingleChance() +
                    			   outcomes.getExtraBasePct();

                    // Switches only for a gain above .02. With the pinch hitter at .300, a .290
                    // batter stays in, while a .280 batter is replaced.
                    if (mymax > phmax - .02) { pinchHitter = null; }
                }
                
                PositionList positions;
                if(pinchHitter != null) {
                positions = pinchHitter.getPositions();
                if (positions.hasPosition(Position.Pitcher)) {
                    pinchHitter = null;
                }}
            }
            catch (Exception x) {
                // Any failure in the matchup math yields no pinch hitter.
                x.printStackTrace();
                pinchHitter = null;
            }
        }
        return pinchHitter;
    }

    /**
     * Maps inning and score to a bullpen role. While leading or within eight runs: LONG before the
     * sixth, MIDDLE in the sixth and seventh, CLOSER from the ninth when leading by 1 to 3 with a
     * closer and no setup pending, and SETUP otherwise, including the eighth. Trailing by more
     * than eight gets LONG. Every non-closer pick clears setupPending, so after a closer pick the
     * next call gets SETUP, and the call after that may ask for a closer again.
     */
    private Player findReliever() {
        Player reliever = null;
        GameState game = gameProvider.getGame();
        int our = isHomeTeam() ? 1 : 0;
        int their = isHomeTeam() ? 0 : 1;
        int lastPitchBeatenBy = Math.abs(game.getScoreboard().getRuns(our) -
                                         game.getScoreboard().getRuns(their));
        boolean lastPitchLed = (game.getScoreboard().getRuns(our) -
                                game.getScoreboard().getRuns(their)) > 0;
        int lastPitchInning = (int)Math.ceil(game.getInning() / 2.0);
        
        Player pitcher = game.getFieldingSide().getPitcher();
        Player curBatter = game.getBattingSide().getCurrentBatter();

        if (lastPitchLed == true || lastPitchBeatenBy <= 8) {
        	if (lastPitchInning < 6) {
        		reliever = reliefPicker.pickReliever(PlayPhase2.LONG, pitcher, curBatter, false);
        		setupPending = false;
        	} else if (lastPitchInning < 8) {
        		reliever = reliefPicker.pickReliever(PlayPhase2.MIDDLE, pitcher, curBatter, false);
        		setupPending = false;
        	} else if (reliefPicker.hasCloser() && lastPitchInning > 8
                    && lastPitchLed && lastPitchBeatenBy < 4 
                    && !setupPending) {
        		
        		// Only the first closer request passes true, since closerUsed is set right after.
        		reliever = reliefPicker.pickReliever(PlayPhase2.CLOSER, pitcher, curBatter, !closerUsed);
        		setupPending = !closerUsed;
        		closerUsed = true;
        	} else {
        		reliever = reliefPicker.pickReliever(PlayPhase2.SETUP, pitcher, curBatter, false);
        		setupPending = false;
        	}
        } else {
        	reliever = reliefPicker.pickReliever(PlayPhase2.LONG, pitcher, curBatter, false);
        	setupPending = false;
        }
        logger.finer("The reliever I found was " + reliever);
        assert reliever != null;
        if (reliever.getRoles() != game.getFieldingSide().getTeam()) {
        	System.out.println("Yikes 5!");
        }
        return reliever;
    }

    /**
     * True when the game's primary handler is this manager. Every score read in this file uses it
     * to choose the scoreboard index.
     */
    private boolean isHomeTeam() {
        GameState game = gameProvider.getGame();
        if (game.getPrimaryHandler() == this) {
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * Sum of the s, d, t and hr stats from the pitcher's stat cache. The relief tests compare it
     * against zero, 2 and the warmup threshold.
     */
    private static int calculateMonkeyBet(Player pitcher) {
        int monkeyBetWeight = pitcher.getStatCache().getStat(PitchingStat.s) +
                              pitcher.getStatCache().getStat(PitchingStat.d) +
                              pitcher.getStatCache().getStat(PitchingStat.t) +
                              pitcher.getStatCache().getStat(PitchingStat.hr);

        return monkeyBetWeight;
    }

//returns the first filtered candidate of the side's team who plays the position, or null
    private Player findReplacement(Position pos, LineupModel side) {
        // Takes the first entry in filter order, with no sorting, and refills the shared candidate
        // list.
        Player our_player = null;

        candidates.clear();
        PlayerFilter pf = new PlayerFilter();

        pf.setTeam(side.getTeam());
        pf.excludeFlaggedG();
        pf.excludeFlaggedIH();
        pf.setFromCategory(pos);
        pf.filterInto(Main.getLibrary().getPlayers(), candidates);
        if (candidates.size() > 0) {
            our_player = (Player) candidates.get(0);
        }
        return our_player;
    }

    /**
     * Tiered by steal rating: above 900 uses getStealAttempt, above 750 getStealSecondRate, above
     * 650 getStealThirdRate, and above 400 getStealHomeRate. Each is compared with randomInt(100).
     * At 400 or below the result is false. For example, a rating of 800 goes when the roll is
     * under getStealSecondRate.
     */
    private boolean rollRatingChance(Player thisPlayer, boolean stealHome) {
        boolean asdf = false;

        if (PlayRatings.stealProbability(thisPlayer, stealHome,
                                     gameProvider.getGame()) > 900) {
            asdf = GameUtils.randomInt(100) < thresholds.getStealAttempt();
        }
        else if (PlayRatings.stealProbability(thisPlayer, stealHome,
                                         gameProvider.getGame()) > 750) {
            asdf = GameUtils.randomInt(100) < thresholds.getStealSecondRate();
        }
        else if (PlayRatings.stealProbability(thisPlayer, stealHome,
                                         gameProvider.getGame()) > 650) {
            asdf = GameUtils.randomInt(100) < thresholds.getStealThirdRate();
        }
        else if (PlayRatings.stealProbability(thisPlayer, stealHome,
                                         gameProvider.getGame()) > 400) {
            asdf = GameUtils.randomInt(100) < thresholds.getStealHomeRate();
        }
        return asdf;
    }

}
