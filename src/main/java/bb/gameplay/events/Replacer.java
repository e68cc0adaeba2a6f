package bb.gameplay.events;

/**
 * Base class for tag replacers. Each subclass rewrites one ~TAG~ in a narrative from the game
 * state.
 */
public abstract class Replacer {

    /**
     * There is one shared instance per subclass, created when this class initializes. Every caller
     * of forKey shares them, so apply must keep no per-call state.
     */
    private static Replacer tabReplacer = new Tab();
    private static Replacer velocityReplacer = new Velocity();
    private static Replacer contactReplacer = new Contact();
    private static Replacer locationReplacer = new Location();
    private static Replacer fielder1Replacer = new Fielder1();
    private static Replacer fielder2Replacer = new Fielder2();
    private static Replacer fielder3Replacer = new Fielder3();
    private static Replacer batterReplacer = new Batter();
    private static Replacer pitcherReplacer = new PitcherReplacer();
    private static Replacer runnerOnFirstReplacer = new RunnerOnFirst();
    private static Replacer runnerOnSecondReplacer = new RunnerOnSecond();
    private static Replacer runnerOnThirdReplacer = new RunnerOnThird();
    private static Replacer numberOfOutsReplacer = new NumberOfOuts();
    private static Replacer inningReplacer = new Inning();
    private static Replacer homeScoreReplacer = new HomeScore();
    private static Replacer awayScoreReplacer = new AwayScore();
    private static Replacer homeTeamReplacer = new HomeTeam();
    private static Replacer awayTeamReplacer = new AwayTeam();
    private static Replacer winTeamReplacer = new WinTeam();
    private static Replacer rollReplacer = new RollReplacer();
    private static Replacer chanceReplacer = new Chance();
    private static Replacer runnerReplacer = new Runner();
    private static Replacer catcherReplacer = new Catcher();
    private static Replacer gameStatsReplacer = new GameStats();
    private static Replacer seasonStatsReplacer = new SeasonStats();
    private static Replacer numberOfKsReplacer = new NumberOfKs();
    private static Replacer numberOfHRsReplacer = new NumberOfHRs();


    /**
     * Returns the narrative with this replacer's tag filled in. Tags such as ~BATTER~ contain no
     * regex metacharacters, so replaceAll matches them literally.
     */
    public abstract String apply(String narrative, GameState game);

    /**
     * Maps a key to its shared instance. A key not listed here returns null, so a new ReplacerKey
     * needs both a field and a branch.
     */
    public static Replacer forKey(ReplacerKey key) {
        Replacer r = null;

        if (key == ReplacerKey.tab) {
            r = tabReplacer;
        } else if (key == ReplacerKey.velocity) {
            r = velocityReplacer;
        } else if (key == ReplacerKey.contact) {
            r = contactReplacer;
        } else if (key == ReplacerKey.location) {
            r = locationReplacer;
        } else if (key == ReplacerKey.fielder1) {
            r = fielder1Replacer;
        } else if (key == ReplacerKey.fielder2) {
            r = fielder2Replacer;
        } else if (key == ReplacerKey.fielder3) {
            r = fielder3Replacer;
        } else if (key == ReplacerKey.batter) {
            r = batterReplacer;
        } else if (key == ReplacerKey.pitcher) {
            // The pitcher and roll keys use classes named PitcherReplacer and RollReplacer.
            r = pitcherReplacer;
        } else if (key == ReplacerKey.runnerOnFirst) {
            r = runnerOnFirstReplacer;
        } else if (key == ReplacerKey.runnerOnSecond) {
            r = runnerOnSecondReplacer;
        } else if (key == ReplacerKey.runnerOnThird) {
            r = runnerOnThirdReplacer;
        } else if (key == ReplacerKey.numberOfOuts) {
            r = numberOfOutsReplacer;
        } else if (key == ReplacerKey.inning) {
            r = inningReplacer;
        } else if (key == ReplacerKey.homeTeam) {
            r = homeTeamReplacer;
        } else if (key == ReplacerKey.awayTeam) {
            r = awayTeamReplacer;
        } else if (key == ReplacerKey.homeScore) {
            r = homeScoreReplacer;
        } else if (key == ReplacerKey.awayScore) {
            r = awayScoreReplacer;
        } else if (key == ReplacerKey.winTeam) {
            r = winTeamReplacer;
        } else if (key == ReplacerKey.roll) {
            r = rollReplacer;
        } else if (key == ReplacerKey.chance) {
            r = chanceReplacer;
        } else if (key == ReplacerKey.runner) {
            r = runnerReplacer;
        } else if (key == ReplacerKey.catcher) {
            r = catcherReplacer;
        } else if (key == ReplacerKey.currentGameStats) {
            // currentGameStats and currentSeasonStats map to GameStats and SeasonStats, whose
            // names differ from the keys.
            r = gameStatsReplacer;
        } else if (key == ReplacerKey.currentSeasonStats) {
            r = seasonStatsReplacer;
        } else if (key == ReplacerKey.numberOfKs) {
            r = numberOfKsReplacer;
        } else if (key == ReplacerKey.numberOfHRs) {
            r = numberOfHRsReplacer;
        }
        return r;
    }
}
