package bb.gameplay.events;

import baseball.models.Player;
import baseball.models.Position;

/**
 * A play that is narrated. The play supplies its own values, which are read
 * here under the names the {@link Replacer}s use.
 */
public abstract class NarratedPlay extends GameState {

    /**
     * @return the position the ball is hit to
     */
    public abstract Position getHitPosition();

    /**
     * @return the fielder at the hit position
     */
    public abstract Player getHitFielder();

    /**
     * @return the fielder at the position the ball comes from
     */
    public abstract Player getFromFielder();

    /**
     * @return the fielder at the position the ball is thrown to
     */
    public abstract Player getToFielder();

    /**
     * @return the current batter
     */
    public abstract Player getRunner();

    /**
     * @return the number of outs
     */
    public abstract int getInning();

    /**
     * @return the name of the team in the lead
     */
    public abstract String getBattingTeamName();

    /**
     * @return the chance the roll of the play is checked against
     */
    public abstract int getThreshold();

    /**
     * @return the batter's line of the current game
     */
    public abstract String getBatterName();

    /**
     * @return the batter's season line
     */
    public abstract String getPlayDescription();

    /**
     * The overrides are final, so a subclass supplies these values only through the abstract
     * methods above.
     */
    @Override
    public final Position getLocation() {
        return getHitPosition();
    }

    @Override
    public final Player getFielder1() {
        return getHitFielder();
    }

    @Override
    public final Player getFielder2() {
        return getFromFielder();
    }

    @Override
    public final Player getFielder3() {
        return getToFielder();
    }

    /**
     * getRunner is the current batter, per its contract above.
     */
    @Override
    public final Player getBatter() {
        return getRunner();
    }

    /**
     * getInning supplies the number of outs, as its contract above says, not the inning.
     */
    @Override
    public final int getNumberOfOuts() {
        return getInning();
    }

    /**
     * The leading team comes from getBattingTeamName.
     */
    @Override
    public final String getWinTeam() {
        return getBattingTeamName();
    }

    @Override
    public final int getChance() {
        return getThreshold();
    }

    /**
     * getBatterName must return the batter's game line, and getPlayDescription the season line,
     * since those fill the stats tokens.
     */
    @Override
    public final String getGameStats() {
        return getBatterName();
    }

    @Override
    public final String getSeasonStats() {
        return getPlayDescription();
    }
}
