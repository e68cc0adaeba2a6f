package baseball.models;

import app.Main;
import app.ui.ImportCallback;
import bb.gameplay.AtBatContext;
import bb.gameplay.BaseRunner;
import bb.gameplay.PlayRule;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The state of the game being played: the two lineups, the runners, the outs and
 * the half-inning, the line score, the play flags, the managers and the scheduled
 * game, if any.
 * <p>
 * The away side holds the visitors, who bat first, and the home side holds the home
 * team. The line score's team 0 is the away side (the visitors), team 1 the home side
 * (the home team). The primary handler manages the home team, the secondary handler
 * the visitors.
 * <p>
 * {@link #getInning()} counts half-innings from 1 (odd = top). The game lasts the
 * scheduled game's innings (else the option generalplay.other.inningsInGame), or 3 innings without a product key.
 */
public class GameState {
    private List listeners = new ArrayList();

    private LineupModel awaySide = null;
    private LineupModel homeSide = null;
    private ScoreboardModel scoreboard = null;

    private Player firstBaseRunner = null;
    private Player secondBaseRunner = null;
    private Player thirdBaseRunner = null;

    private int outs = 0;
    private int inning = 1;
    private int sequence = 0;
    private int topHalfCount = 0;
    private int bottomHalfCount = 0;
    private int topRunnerCount = 0;
    private int bottomRunnerCount = 0;
    private boolean gameOver = false;

    private boolean holdRunnerFlag = false;
    private boolean pitchCalledFlag = false;
    private boolean leadRunnerFlag = false;
    private boolean overrideFlag = false;
    private boolean ready = false;
    private boolean pitchBonusPending = false;

    /**
     * Keyed by Team; getSideFlag treats an entry under a null key as holding for every team.
     */
    private Map sideFlags = new HashMap();
    private Map sideValues = new HashMap();

    private PlayRule primaryHandler = null;
    private PlayRule secondaryHandler = null;

    private ScheduledGame fielding = null;
    private Player homeStarter = null;
    private Player visitorStarter = null;

    public GameState() {
        // Both lineups are built with the same arguments; which one is away is fixed only by the
        // field it is stored in.
        this.awaySide = new LineupModel(true, this, true);
        this.homeSide = new LineupModel(true, this, true);
        this.scoreboard = new ScoreboardModel(this);
    }

    public final void addListener(StateListener listener) {
        this.listeners.add(listener);
    }

    public final void clearListeners() {
        this.listeners.clear();
    }

    /** Tells every listener that the state of the game changed. */
    public final void notifyListeners() {
        // Iterates a copy, so a listener can add or remove listeners (as fast play does) while
        // being notified without a ConcurrentModificationException.
        Iterator i = new ArrayList(this.listeners).iterator();
        while (i.hasNext()) {
            ((StateListener)i.next()).onStateChanged();
        }
    }

    /** Fast play begins: the fast play dialog follows the game. */
    public final void startFastPlay(StateListener listener) {
        this.addListener(listener);
    }

    /** Fast play ends: the fast play dialog stops following the game. */
    public final void endFastPlay(StateListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Clears the game for a new one: lineups, runners, counts, line score, flags,
     * managers, the scheduled game, and the stat caches of the library's players.
     */
    public final void reset() {
        this.awaySide.reset();
        this.homeSide.reset();

        this.firstBaseRunner = null;
        this.secondBaseRunner = null;
        this.thirdBaseRunner = null;

        this.outs = 0;
        this.inning = 1;
        this.sequence = 0;
        this.topHalfCount = 0;
        this.bottomHalfCount = 0;
        this.topRunnerCount = 0;
        this.bottomRunnerCount = 0;
        this.gameOver = false;

        this.holdRunnerFlag = false;
        this.pitchCalledFlag = false;
        this.leadRunnerFlag = false;
        this.overrideFlag = false;
        this.ready = false;
        this.pitchBonusPending = false;

        this.sideFlags.clear();
        this.sideValues.clear();

        this.primaryHandler = null;
        this.secondaryHandler = null;

        this.fielding = null;
        this.homeStarter = null;
        this.visitorStarter = null;

        this.scoreboard.reset();

        // The library may be absent; its players are refreshed only when one is loaded.
        if (Main.getLibrary() != null) {
            Main.getLibrary().refreshPlayers();
        }
    }

    /**
     * Sets up the matchup of a game whose lineups are loaded.
     *
     * @param home the home team
     * @param visitor the visiting team
     * @param homePitcher the home team's starting pitcher
     * @param visitorPitcher the visiting team's starting pitcher
     */
    public final void setMatchup(Team home, Team visitor, Player homePitcher, Player visitorPitcher) {
        this.homeSide.setTeam(home);
        this.awaySide.setTeam(visitor);
        this.homeStarter = homePitcher;
        this.visitorStarter = visitorPitcher;
        // Listeners are told once, after both teams and both starters are set.
        this.notifyListeners();
    }

    public final Player getHomeStarter() {
        return this.homeStarter;
    }

    public final Player getVisitorStarter() {
        return this.visitorStarter;
    }

    /** @return the visitors' lineup */
    public final LineupModel getAwaySide() {
        return this.awaySide;
    }

    /** @return the home team's lineup */
    public final LineupModel getHomeSide() {
        return this.homeSide;
    }

    /** @return the lineup at bat: the visitors in the top half, the home team in the bottom half */
    public final LineupModel getBattingSide() {
        return this.isTopHalf() ? this.awaySide : this.homeSide;
    }

    /**
     * The home team fields in the top half, the visitors in the bottom.
     */
    public final LineupModel getFieldingSide() {
        return this.isTopHalf() ? this.homeSide : this.awaySide;
    }

    /** @return true if the away side (the visitors, line score team 0) is at bat, that is in the top half */
    public final boolean isTopHalf() {
        // Example: half-inning 3 is the top of the second inning and 4 is its bottom.
        return this.inning % 2 == 1;
    }

    public final ScoreboardModel getScoreboard() {
        return this.scoreboard;
    }

    public final Player getFirstBaseRunner() {
        return this.firstBaseRunner;
    }

    public final void setFirstBaseRunner(Player runner) {
        this.firstBaseRunner = runner;
    }

    public final Player getSecondBaseRunner() {
        return this.secondBaseRunner;
    }

    public final void setSecondBaseRunner(Player runner) {
        this.secondBaseRunner = runner;
    }

    public final Player getThirdBaseRunner() {
        return this.thirdBaseRunner;
    }

    public final void setThirdBaseRunner(Player runner) {
        this.thirdBaseRunner = runner;
    }

    public final int countRunners() {
        int count = 0;
        if (this.firstBaseRunner != null) {
            ++count;
        }
        if (this.secondBaseRunner != null) {
            ++count;
        }
        if (this.thirdBaseRunner != null) {
            ++count;
        }
        return count;
    }

    public final boolean hasRunners() {
        return this.countRunners() > 0;
    }

    public final boolean hasRunnersWithFewOuts() {
        // Fewer than two outs, with at least one runner on.
        return this.hasRunners() && this.outs < 2;
    }

    public final boolean isBasesLoaded() {
        return this.countRunners() == 3;
    }

    /** @return true if a runner is on first, so he is forced on a ground ball */
    public final boolean isForceAtFirst() {
        return this.firstBaseRunner != null;
    }

    public final boolean isFirstAndThirdOccupied() {
        // Exactly first and third; a runner on second makes this false.
        return this.firstBaseRunner != null && this.secondBaseRunner == null && this.thirdBaseRunner != null;
    }

    public final boolean isSecondAndThirdOccupied() {
        return this.firstBaseRunner == null && this.secondBaseRunner != null && this.thirdBaseRunner != null;
    }

    public final boolean isOnlyThirdOccupied() {
        return this.firstBaseRunner == null && this.secondBaseRunner == null && this.thirdBaseRunner != null;
    }

    /** @return true if third base is open and a runner is on first or second (a hit and run is possible) */
    public final boolean isThirdOpenWithRunner() {
        return this.thirdBaseRunner == null && (this.firstBaseRunner != null || this.secondBaseRunner != null);
    }

    /** @return true if a runner can steal: first is occupied with second open, or second with third open */
    public final boolean isReadyToAdvance() {
        // && binds tighter than ||, so each base pair is tested on its own.
        return this.firstBaseRunner != null && this.secondBaseRunner == null
                || this.secondBaseRunner != null && this.thirdBaseRunner == null;
    }

    /** @return true if the hit and run is on and there are runners to send */
    public final boolean canLeadRunnerAdvance() {
        return this.leadRunnerFlag && this.hasRunners();
    }

    public final int getOuts() {
        return this.outs;
    }

    /** @return the half-inning, counted from 1 (odd = top of an inning) */
    public final int getInning() {
        return this.inning;
    }

    /** @return the errors made in this half-inning (outs that should have been made) */
    public final int getSequence() {
        return this.sequence;
    }

    /**
     * Reset to 0 whenever a half-inning ends.
     */
    public final void incrementSequence() {
        ++this.sequence;
    }

    /** @return the double plays turned by the home side (in the top halves) */
    public final int getTopHalfCount() {
        return this.topHalfCount;
    }

    /** @return the double plays turned by the away side (in the bottom halves) */
    public final int getBottomHalfCount() {
        return this.bottomHalfCount;
    }

    /** @return the runners left on base by the home side */
    public final int getTopRunnerCount() {
        return this.topRunnerCount;
    }

    /** @return the runners left on base by the away side */
    public final int getBottomRunnerCount() {
        return this.bottomRunnerCount;
    }

    /**
     * Records one out.
     * @param advanceBatter true if the batter's turn is over (false when a runner is out stealing)
     */
    public final void recordSingleOut(boolean advanceBatter) {
        this.addOuts(1, advanceBatter);
    }

    /** Records a double play: two outs, and the next batter comes up. */
    public final void recordGroundOut() {
        // Counted before the outs are added, because addOuts may end the half-inning and so flip
        // isTopHalf.
        if (this.isTopHalf()) {
            ++this.topHalfCount;
        } else {
            ++this.bottomHalfCount;
        }
        this.addOuts(2, true);
    }

    /** Records the end of a turn at bat without an out: the next batter comes up. */
    public final void recordFlyOut() {
        // No out is added, so the half-inning never ends here.
        this.nextBatter();
        this.notifyListeners();
    }

    private void addOuts(int count, boolean advanceBatter) {
        // A double play with one or two out pushes outs past 3. They are not capped; endHalfInning
        // resets them to 0.
        this.outs += count;
        if (advanceBatter) {
            // Must run before endHalfInning, which changes the inning and so which sides
            // getBattingSide and getFieldingSide return.
            this.nextBatter();
        }
        if (this.outs >= 3) {
            this.endHalfInning();
        }
        // Listeners run after any half-inning change, so they see the new half.
        this.notifyListeners();
    }

    private void nextBatter() {
        // Counts a batter faced for the fielding pitcher, if there is one, before the batting side
        // moves on.
        Player pitcher = this.getFieldingSide().getPitcher();
        if (pitcher != null) {
            pitcher.getStatCache().increment(PitchingStat.bf);
        }
        this.getBattingSide().nextBatter();
    }

    private void endHalfInning() {
        if (this.isTopHalf()) {
            // Runners left on base are counted before the bases are cleared. In the top half they
            // belong to the visitors (the bottom count); in the bottom half they belong to the
            // home team.
            this.bottomRunnerCount += this.countRunners();
        } else {
            this.topRunnerCount += this.countRunners();
        }

        this.firstBaseRunner = null;
        this.secondBaseRunner = null;
        this.thirdBaseRunner = null;
        this.outs = 0;
        this.sequence = 0;
        ++this.inning;

        // after the last (or an extra) inning the game ends unless it is tied, after its top half if the home team
        // leads; the count then stays at the last half-inning played (the line score and special events read it)
        int completed = (this.inning - 1) / 2;
        if (this.inning % 2 == 1 && completed >= this.getScheduledInnings()
                && this.scoreboard.getRuns(0) != this.scoreboard.getRuns(1) || this.shouldEndHalfInning()) {
            this.gameOver = true;
            --this.inning;
        }
    }

    /** @return the innings the game lasts: 3 without a product key, else the scheduled game's innings, else the option */
    public final int getScheduledInnings() {
        if (!Main.isFullVersion()) {
            return 3;
        }
        // A scheduled game with zero or fewer innings falls through to the option, whose default
        // is 9.
        if (this.fielding != null && this.fielding.getInnings() > 0) {
            return this.fielding.getInnings();
        }
        return LibraryOptions.getIntOrDefault("generalplay.other.inningsInGame", 9);
    }

    /**
     * @return true if the game is over: after a completed last (or extra) inning that is
     *         not tied, or as soon as the home team leads in the bottom of the last or an
     *         extra inning (it does not bat when ahead, and a walk-off ends the game)
     */
    public final boolean shouldEndHalfInning() {
        if (this.gameOver) {
            return true;
        }
        // Example: with 9 innings, half-inning 18 is the bottom of the ninth, and 18 / 2 = 9 meets
        // the limit. Checked during the bottom half, this ends a walk-off at once.
        return this.inning % 2 == 0 && this.inning / 2 >= this.getScheduledInnings()
                && this.scoreboard.getRuns(1) > this.scoreboard.getRuns(0);
    }

    public final boolean isHoldRunnerFlag() {
        return this.holdRunnerFlag;
    }

    public final void setHoldRunnerFlag(boolean flag) {
        this.holdRunnerFlag = flag;
    }

    /** @return true if the infield is played in */
    public final boolean isPitchCalledFlag() {
        return this.pitchCalledFlag;
    }

    public final void setPitchCalledFlag(boolean flag) {
        this.pitchCalledFlag = flag;
    }

    /** @return true if the hit and run is called */
    public final boolean isLeadRunnerFlag() {
        return this.leadRunnerFlag;
    }

    public final void setLeadRunnerFlag(boolean flag) {
        this.leadRunnerFlag = flag;
    }

    /** @return true if the game is played during the day */
    public final boolean isOverrideFlag() {
        return this.overrideFlag;
    }

    public final void setOverrideFlag(boolean flag) {
        this.overrideFlag = flag;
    }

    /** Notes whether the runner got a good jump on the steal. */
    public final void setReady(boolean ready) {
        this.ready = ready;
    }

    /** Nothing sets this flag; it stays false. */
    public final boolean isPitchBonusPending() {
        return this.pitchBonusPending;
    }

    /** @return true if the team uses the designated hitter (a flag set for no team, as the profile's lineup rules do, holds for every team) */
    public final boolean getSideFlag(Team team) {
        // Uses the team's own entry if it has one, else the entry under null. With neither, the
        // flag is false.
        Boolean flag = (Boolean)this.sideFlags.get(this.sideFlags.containsKey(team) ? team : null);
        return flag != null && flag.booleanValue();
    }

    public final void setSideFlag(Team team, boolean flag) {
        this.sideFlags.put(team, Boolean.valueOf(flag));
    }

    /** @return the batting row of the team's designated hitter, -1 if none */
    public final int getSideValue(Team team) {
        Integer row = (Integer)this.sideValues.get(team);
        return row == null ? -1 : row.intValue();
    }

    public final void setSideValue(Team team, int row) {
        this.sideValues.put(team, Integer.valueOf(row));
    }

    /** @return the home team's manager, null if the user manages it */
    public final PlayRule getPrimaryHandler() {
        return this.primaryHandler;
    }

    public final void setPrimaryHandler(PlayRule handler) {
        this.primaryHandler = handler;
    }

    /** @return the visitors' manager, null if the user manages them */
    public final PlayRule getSecondaryHandler() {
        return this.secondaryHandler;
    }

    public final void setSecondaryHandler(PlayRule handler) {
        this.secondaryHandler = handler;
    }

    /** @return the scheduled game being played, null for an exhibition game */
    public final ScheduledGame getFielding() {
        return this.fielding;
    }

    public final void setFielding(ScheduledGame game) {
        this.fielding = game;
    }

    /** @return true if a scheduled game is being played */
    public final boolean hasFielding() {
        return this.fielding != null;
    }

    /**
     * Gives the game the chance to change a hit before it is resolved. The ballpark and
     * the situation are already part of the roll table, so the play is kept.
     */
    public final BaseRunner adjustPlayResult(BaseRunner play, ImportCallback display, AtBatContext context) {
        // Returns the play unchanged; display and context are not read.
        return play;
    }
}
