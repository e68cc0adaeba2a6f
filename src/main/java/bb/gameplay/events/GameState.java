package bb.gameplay.events;

import baseball.models.Player;
import baseball.models.Position;
import bb.gameplay.HitStrength;
import bb.gameplay.HitType;

/**
 * The source a narration is filled from. Each {@link Replacer} reads one value
 * of it for its token. Every value is empty (<code>null</code> or 0) unless a
 * subclass supplies it.
 */
public abstract class GameState {

    /**
     * @return the hit type of the play (~CONTACT~, ~VELOCITY~)
     */
    public HitType getHitType() {
        // Neither NarratedPlay nor NarrationContext supplies the hit type or strength. A subclass
        // must override them or the tokens get null.
        return null;
    }

    /**
     * @return the hit strength of the play (~VELOCITY~)
     */
    public HitStrength getHitStrength() {
        return null;
    }

    /**
     * @return the position the ball is hit to (~LOCATION~)
     */
    public Position getLocation() {
        return null;
    }

    /**
     * @return the fielder at the hit position (~FIELDER1~)
     */
    public Player getFielder1() {
        return null;
    }

    /**
     * @return the fielder the ball comes from (~FIELDER2~)
     */
    public Player getFielder2() {
        return null;
    }

    /**
     * @return the fielder the ball is thrown to (~FIELDER3~)
     */
    public Player getFielder3() {
        return null;
    }

    /**
     * @return the current batter (~BATTER~, ~NUMBEROFHRS~)
     */
    public Player getBatter() {
        return null;
    }

    /**
     * @return the current pitcher (~PITCHER~, ~NUMBEROFKS~)
     */
    public Player getPitcher() {
        return null;
    }

    /**
     * NarrationContext supplies the runners, while NarratedPlay does not override them.
     */
    public Player getRunnerOnFirst() {
        return null;
    }

    public Player getRunnerOnSecond() {
        return null;
    }

    public Player getRunnerOnThird() {
        return null;
    }

    /**
     * @return the runner or fielder the current event refers to (~RUNNER~)
     */
    public Player getTarget() {
        return null;
    }

    /**
     * @return the current catcher (~CATCHER~)
     */
    public Player getCatcher() {
        return null;
    }

    /**
     * NarratedPlay fills this from getInning and NarrationContext from getOuts.
     */
    public int getNumberOfOuts() {
        return 0;
    }

    /**
     * @return the half-inning, e.g. "Top of the 3rd" (~INNING~)
     */
    public String getInningDescription() {
        // Not overridden by NarratedPlay or NarrationContext, like the team names below.
        return null;
    }

    /**
     * NarrationContext supplies both scores, while NarratedPlay keeps 0.
     */
    public int getHomeScore() {
        return 0;
    }

    public int getAwayScore() {
        return 0;
    }

    public String getHomeTeamName() {
        return null;
    }

    public String getAwayTeamName() {
        return null;
    }

    /**
     * @return the team in the lead (~WINTEAM~)
     */
    public String getWinTeam() {
        return null;
    }

    /**
     * @return the roll of the play (~ROLL~)
     */
    public int getRoll() {
        // Not overridden by NarratedPlay or NarrationContext. getChance is supplied only by
        // NarratedPlay.
        return 0;
    }

    /**
     * @return the chance the roll is checked against (~CHANCE~)
     */
    public int getChance() {
        return 0;
    }

    /**
     * @return the batter's line of the current game (~GAMESTATS~)
     */
    public String getGameStats() {
        // Unlike the other text values, the two stats lines default to an empty string rather than
        // null.
        return "";
    }

    /**
     * @return the batter's season line (~SEASONSTATS~)
     */
    public String getSeasonStats() {
        return "";
    }
}
