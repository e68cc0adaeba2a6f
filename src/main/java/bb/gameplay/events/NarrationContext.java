package bb.gameplay.events;

import baseball.models.Player;

/**
 * The situation of a game between the plays, narrated before and after each
 * at-bat. Its values are read here under the names the {@link Replacer}s use.
 */
public abstract class NarrationContext extends GameState {

    public abstract Player getFirstBaseRunner();

    public abstract Player getSecondBaseRunner();

    public abstract Player getThirdBaseRunner();

    public abstract int getOuts();

    public abstract int getAwayRuns();

    /**
     * The home team's runs, which fill getHomeScore; not a home run count.
     */
    public abstract int getHomeRuns();

    /**
     * @return the name of the team in the lead
     */
    public abstract String getLeadingTeamName();

    /**
     * @return the batter's line of the current game
     */
    public abstract String getBatterTodaySummary();

    /**
     * @return the batter's season line
     */
    public abstract String getBatterEntrySummary();

    /**
     * Final overrides: a subclass supplies these values only through the abstract methods above.
     */
    @Override
    public final Player getRunnerOnFirst() {
        return getFirstBaseRunner();
    }

    @Override
    public final Player getRunnerOnSecond() {
        return getSecondBaseRunner();
    }

    @Override
    public final Player getRunnerOnThird() {
        return getThirdBaseRunner();
    }

    /**
     * Runners, outs, scores, leading team and both stats lines come from here. The other GameState
     * values keep their defaults.
     */
    @Override
    public final int getNumberOfOuts() {
        return getOuts();
    }

    @Override
    public final int getHomeScore() {
        return getHomeRuns();
    }

    @Override
    public final int getAwayScore() {
        return getAwayRuns();
    }

    @Override
    public final String getWinTeam() {
        return getLeadingTeamName();
    }

    @Override
    public final String getGameStats() {
        return getBatterTodaySummary();
    }

    @Override
    public final String getSeasonStats() {
        return getBatterEntrySummary();
    }
}
