package bb.gameplay.events;

/**
 * The tokens of a narration template, one for each {@link Replacer}.
 */
public enum ReplacerKey {
    /**
     * The names are lower camel case; a lookup by name such as valueOf must match this exact
     * spelling and case.
     */
    tab,
    velocity,
    contact,
    location,
    fielder1,
    fielder2,
    fielder3,
    batter,
    pitcher,
    runnerOnFirst,
    runnerOnSecond,
    runnerOnThird,
    numberOfOuts,
    inning,
    homeScore,
    awayScore,
    homeTeam,
    awayTeam,
    winTeam,
    roll,
    chance,
    runner,
    catcher,
    currentGameStats,
    currentSeasonStats,
    numberOfKs,
    numberOfHRs
}
