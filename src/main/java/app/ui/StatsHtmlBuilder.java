package app.ui;

import app.Main;
import app.util.GameUtils;
import app.util.PlayRatings;
import app.util.PlayerRole;
import baseball.models.BatterStats;
import baseball.models.GameState;
import baseball.models.PitcherRecord;
import baseball.models.BattingStat;
import baseball.models.PitchingStat;
import baseball.models.FieldingStats;
import baseball.models.GameBatStats;
import baseball.models.LibraryOptions;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.GamePitStats;

import java.util.Iterator;

/**
 * Builds the HTML pop-ups for pitchers and batters. Each section helper returns an empty string
 * for a null player, so a pop-up still formats, with empty sections.
 */
public final class StatsHtmlBuilder {
    private static StatsHtmlBuilder instance = null;

    /**
     * Created on the first call. Every later call returns the same object.
     */
    public static StatsHtmlBuilder getInstance() {
        if (instance == null) {
            instance = new StatsHtmlBuilder();
        }
        return instance;
    }

    /**
     * Builds the HTML pop-up for a pitcher, or returns null when pop-ups are disabled.
     * The "so far today" table is shown only when a game state is given.
     *
     * @param pitcher the player to display stats for.
     */
    public final String buildPitcherPopup(Player pitcher, GameState gameState) {
        // Pop-ups are on only when the option reads exactly "true". Any other text, such as "TRUE"
        // or "yes", makes this return null, so callers must handle a null result.
        if (!(LibraryOptions.getStringOrDefault("generalplay.other.enablePopUps", "true").equals("true")))
            return null;

        // Without a game state, the "so far today" table is left out. The null game state is still
        // handed to the info table, where it reaches buntProbability.
        if (gameState == null) {
            return String.format("<html>"
                            + "<head><style>td { font-size:8px; font-weight: bold;} p, th { font-size:8px; }</style></head>"
                            + "<p>%s " // pitcherInfoHtml
                            + "<p>%s " // realPitchingStatsHtml
                            + "<p>%s " // simulatedPitchingStatsHtml
                            + "<p>%s " // careerPitchingStatsHtml
                            + "<p>%s " // pitchingProbabilitiesHtml
                            + "<p>%s" // fieldingRatingsHtml
                            + "</html>",
                    pitcherInfoHtml(pitcher, gameState),
                    realPitchingStatsHtml(pitcher),
                    simulatedPitchingStatsHtml(pitcher),
                    careerPitchingStatsHtml(pitcher),
                    pitchingProbabilitiesHtml(pitcher),
                    fieldingRatingsHtml(pitcher));
        } else {
            // With a game state, today's table sits second, between player info and real-life
            // stats.
            return String.format("<html>"
                            + "<head><style>td { font-size:8px; font-weight: bold;} p, th { font-size:8px; }</style></head>"
                            + "<p>%s " // pitcherInfoHtml
                            + "<p>%s " // pitchingTodayHtml
                            + "<p>%s " // realPitchingStatsHtml
                            + "<p>%s " // simulatedPitchingStatsHtml
                            + "<p>%s " // careerPitchingStatsHtml
                            + "<p>%s " // pitchingProbabilitiesHtml
                            + "<p>%s" // fieldingRatingsHtml
                            + "</html>",
                    pitcherInfoHtml(pitcher, gameState),  // pitcherInfo
                    pitcherGameStatsTodayHtml(pitcher), // pitchingToday,
                    realPitchingStatsHtml(pitcher), // realPitchingStatsHtml
                    simulatedPitchingStatsHtml(pitcher), // simulatedPitchingStatsHtml
                    careerPitchingStatsHtml(pitcher), // careerPitchingStatsHtml
                    pitchingProbabilitiesHtml(pitcher), // pitchingProbabilitiesHtml
                    fieldingRatingsHtml(pitcher)); // fieldingRatingsHtml
        }
    }

    /**
     * Shows only the current game's numbers, taken from the player's stat cache.
     */
    private static String pitcherGameStatsTodayHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherRecord record = pitcher.getStatCache();
        // Every literal percent sign is written as %% because the text goes through String.format.
        // For example, width='100%%' renders as 100%.
        String format = "<p><b>So far today:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>IP</th>  <th>H</th>   <th>R</th>  <th>ER</th> <th>2B</th> <th>3B</th> <th>HR</th> <th>BB</th> <th>SO</th></tr>"
            + "<tr>               <td>%s</td>  <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td></tr>"
            + "</table>";

        // Hits are not read directly but summed from singles, doubles, triples and home runs. For
        // example, 2 + 1 + 0 + 1 gives H = 4. The stat cache counts outs, which formatInnings
        // turns into the IP cell.
        Object[] args = new Object[] {GameUtils.formatInnings(record.getStat(PitchingStat.out)),
                record.getStat(PitchingStat.s) + record.getStat(PitchingStat.d)
                        + record.getStat(PitchingStat.t) + record.getStat(PitchingStat.hr),
                record.getStat(PitchingStat.r), record.getStat(PitchingStat.er),
                record.getStat(PitchingStat.d), record.getStat(PitchingStat.t),
                record.getStat(PitchingStat.hr), record.getStat(PitchingStat.bb),
                record.getStat(PitchingStat.so)};

        result.append(String.format(format, args));
        return result.toString();
    }

    /**
     * Player information table for a pitcher. A photo column is added when a picture
     * is found, and the usage cell turns red at the configured maximum usage.
     *
     * @param pitcher the player to display stats for.
     */
    private static String pitcherInfoHtml(Player pitcher, GameState gameState) {
        // The whole info table is omitted, returning an empty string, when the player, its roles
        // or the logo path is null. The pop-up then starts with the next section.
        if ((pitcher == null) || (pitcher.getRoles() == null) ||
                (pitcher.getRoles().getLogoPath() == null)) return "";

        StringBuffer result = new StringBuffer();

        int usageLimit = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
        // Usage is highlighted at or above the limit. With the default of 110, a usage of 110 is
        // red and 109 is plain. The chosen cell uses %d, so getUsage must return an integral type.
        String usageFormat = (pitcher.getUsage() >= usageLimit)
                ? "<td><font color='red'>%d</font></td>"
                : "<td>%d</td>";

        // An empty logo path shows the roles text instead of a 50x50 logo image.
        String pitcherName = (pitcher.getRoles().getLogoPath().length() > 0)
                ? "<img src='file:" + pitcher.getRoles().getLogoPath() + "' alt='" +
                        pitcher.getRoles().toString() + "' width='50' height='50'/>"
                : pitcher.getRoles().toString();
        // A null picture path drops the Photo column entirely, rather than showing an empty cell.
        String picPath = PlayerPicLabel.findPicturePath(pitcher);
        String picHtml = (picPath != null)
                ? "<img src='file:" + picPath + "' alt='" + pitcher.getRoles().toString() +
                    "' width='" + Main.getLibrary().getPhotoSize().width +
                    "' height='" + Main.getLibrary().getPhotoSize().height + "'/>"
                : pitcher.getRoles().toString();

        // Format and argument arrays are picked by the same picPath test. The photo variant has
        // one more %s, filled by picHtml as the last argument. Keep both in step, because a
        // missing argument throws at format time.
        String format = (picPath != null)
                ? "<p><b>Player Information:</b></p>"
                    + "<table width='100%%' border='1' bgcolor='white'>"
                    + "<tr bgcolor='gray'>"
                    + "<th>Team</th> <th>Throws</th>   <th>Age</th> <th>Sims</th>   <th>Player</th>                            "
                    + "<th>Draft Rating</th> <th>Steal</th> <th>Bunt</th>    <th>Usage%%</th> <th>Photo</th></tr>"
                    + "<tr>               <td>%s</td>   <td>%s</td>       <td>%s</td> <td>%d</td>     <td><font color='blue'>%s</font></td>      "
                    + "<td>%.3f</td>          <td>%.3f</td>  <td>%.3f</td>"
                    + usageFormat
                    + "<td>%s</td> </tr>"
                    + "</table>"
                : "<p><b>Player Information:</b></p>"
                    + "<table width='100%%' border='1' bgcolor='white'>"
                    + "<tr bgcolor='gray'>"
                    + "<th>Team</th> <th>Throws</th>   <th>Age</th> <th>Sims</th>  <th>Player</th>                            "
                    + "<th>Draft Rating</th> <th>Steal</th> <th>Bunt</th>    <th>Usage%%</th></tr>"
                    + "<tr>               <td>%s</td>   <td>%s</td>       <td>%s</td>  <td>%d</td>     <td><font color='blue'>%s</font></td>      "
                    + "<td>%.3f</td>         <td>%.3f</td>  <td>%.3f</td>"
                    + usageFormat
                    + "</tr>"
                    + "</table>";

        // The values are on a per-thousand scale and are divided by 1000.0 for the %.3f cells. For
        // example, 275 is shown as 0.275. Age 0 becomes an empty cell, which is why Age uses %s
        // rather than %d.
        Object[] args = (picPath != null)
                ? new Object[] {pitcherName,
                        pitcher.getPitStats().getThrows(),
                        (pitcher.getAge() == 0) ? "" : pitcher.getAge()+"",
                        pitcher.getSimCount(),
                        GameUtils.formatPlayerLine(pitcher, PlayerRole.AsPitcher) +
                            ((pitcher.getRetired() == 1) ? "<br/>(retired)" : ""),
                        pitcher.getPitchingRating(),
                        Player.getSharedCache().stealProbability(pitcher, false, null) / 1000.0,
                        PlayRatings.buntProbability(pitcher, gameState) / 1000.0,
                        pitcher.getUsage(),
                        picHtml}
                : new Object[] {pitcherName,
                        pitcher.getPitStats().getThrows(),
                        (pitcher.getAge() == 0) ? "" : pitcher.getAge()+"",
                        pitcher.getSimCount(),
                        GameUtils.formatPlayerLine(pitcher, PlayerRole.AsPitcher) +
                            ((pitcher.getRetired() == 1) ? "<br/>(retired)" : ""),
                        pitcher.getPitchingRating(),
                        Player.getSharedCache().stealProbability(pitcher, false, null) / 1000.0,
                        PlayRatings.buntProbability(pitcher, gameState) / 1000.0,
                        pitcher.getUsage()};

        result.append(String.format(format, args));
        return result.toString();
    }

    /**
     * Shows the pitcher's per-outcome rates from getPitStats.
     */
    private static String pitchingProbabilitiesHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherStats stats = pitcher.getPitStats();
        String format = "<p><b>Pitching probabilities:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>OUT%%</th> <th>SO%%</th>  <th>BB%%</th>  <th>1B%%</th> <th>2B%%</th> "
            + "<th>3B%%</th> <th>HR%%</th></tr>"
            + "<tr><td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td> <td>%.3f</td> <td>%.3f</td> <td>%.3f</td></tr>"
            + "</table>";

        // The rates are printed with three decimals. The columns run OUT, SO, BB, 1B, 2B, 3B, HR,
        // and the arguments must keep that order.
        Object[] args = new Object[] {stats.getOutRate(), stats.getStrikeoutRate(),
                stats.getWalkRate(), stats.getSingleRate(),
                stats.getDoubleRate(), stats.getTripleRate(),
                stats.getHomeRunRate()};

        result.append(String.format(format, args));
        return result.toString();
    }

    /**
     * Shows the real-life line from getPitStats.
     */
    private static String realPitchingStatsHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherStats stats = pitcher.getPitStats();
        String format = "<p><b>Real-life pitching stats:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>ERA</th>   <th>G</th>  <th>GS</th>  <th>CG</th> <th>SV</th> <th>IP</th>   "
            + "<th>H</th>  <th>R</th>  <th>ER</th> <th>HR</th> <th>BB</th> <th>SO</th> <th>WHIP</th></tr>"
            + "<tr>               <td>%.2f</td> <td>%s</td> <td>%s</td>   <td>%s</td> <td>%s</td>  <td>%.1f</td> "
            + "<td>%s</td> <td>%s</td> <td>%d</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%.3f</td>"
            + "</table>";

        // The ERA cell uses %.2f and the IP cell %.1f, so those getters must return floating
        // types. Earned runs is cast to int because its cell uses %d, and Java's %d rejects
        // floating-point arguments at runtime.
        Object[] args = new Object[] {stats.getEra(),
                stats.getGames(), stats.getGamesStarted(),
                stats.getCompleteGames(), stats.getSaves(),
                stats.getInningsPitched(), stats.getHits(),
                stats.getRuns(), (int)stats.getEarnedRuns(),
                stats.getHomeRuns(), stats.getWalks(),
                stats.getStrikeouts(), stats.getWhip()};

        result.append(String.format(format, args));
        return result.toString();
    }

    /**
     * Shows the simulated season line combined with today's stat cache.
     */
    private static String simulatedPitchingStatsHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        // The displayed season line is a new GamePitStats built from the stored stats, with the
        // stat cache then added. That way the game in progress is counted in the totals.
        GamePitStats stats0 = pitcher.getFieldingStats();
        PitcherRecord record = pitcher.getStatCache();
        GamePitStats stats = new GamePitStats(pitcher, stats0);
        stats.addGame(record);

        String format = "<p><b>Simulated pitching stats:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>W</th>  <th>L</th>  <th>ERA</th>   <th>G</th>  <th>GS</th> <th>CG</th>  <th>SV</th>  "
            + "<th>IP</th>   <th>H</th>  <th>R</th>  <th>ER</th> <th>HR</th> <th>BB</th> <th>IBB</th> <th>SO</th> <th>WHIP</th></tr>"
            + "<tr>               <td>%s</td> <td>%s</td> <td>%.2f</td>  <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td>  "
            + "<td>%.1f</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td> <td>%.3f</td>"
            + "</table>";

        // The arguments must match the 16 cells in order. W, L and counts use %s, ERA uses %.2f,
        // IP uses %.1f and WHIP uses %.3f.
        Object[] args = new Object[] {stats.getWins(), stats.getLosses(),
                stats.getEra(), stats.getGames(),
                stats.getGamesStarted(), stats.getCompleteGames(),
                stats.getSaves(), stats.getInningsPitched(),
                stats.getHits(), stats.getRuns(),
                stats.getEarnedRuns(), stats.getHomeRuns(),
                stats.getWalks(), stats.getIntentionalWalks(),
                stats.getStrikeouts(), stats.getWhip()};

        result.append(String.format(format, args));
        return result.toString();
    }

    private static String careerPitchingStatsHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        // Career pitching totals come from getCatcherStats and are shown as they are, without
        // today's record added.
        GamePitStats stats = pitcher.getCatcherStats();

        String format = "<p><b>Career pitching stats:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>W</th>  <th>L</th>  <th>ERA</th>   <th>G</th>  <th>GS</th> <th>CG</th>  <th>SV</th>  "
            + "<th>IP</th>   <th>H</th>  <th>R</th>  <th>ER</th> <th>HR</th> <th>BB</th> <th>IBB</th> <th>SO</th> <th>WHIP</th></tr>"
            + "<tr>               <td>%s</td> <td>%s</td> <td>%.2f</td>  <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td>  "
            + "<td>%.1f</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td> <td>%.3f</td>"
            + "</table>";

        Object[] args = new Object[] {stats.getWins(), stats.getLosses(),
                stats.getEra(), stats.getGames(),
                stats.getGamesStarted(), stats.getCompleteGames(),
                stats.getSaves(), stats.getInningsPitched(),
                stats.getHits(), stats.getRuns(),
                stats.getEarnedRuns(), stats.getHomeRuns(),
                stats.getWalks(), stats.getIntentionalWalks(),
                stats.getStrikeouts(), stats.getWhip()};

        result.append(String.format(format, args));
        return result.toString();
    }

    /**
     * Builds the HTML pop-up for a batter, or returns null when pop-ups are disabled.
     * The "so far today" table is shown only when a game state is given.
     *
     * @param batter the player to display stats for.
     */
    public final String buildBatterPopup(Player batter, GameState gameState) {
        // Same exact "true" check as the pitcher pop-up. Any other option value returns null.
        if (!(LibraryOptions.getStringOrDefault("generalplay.other.enablePopUps", "true").equals("true")))
            return null;

        // A null game state drops the today table. It is still passed on to batterInfoHtml, which
        // hands it to goodJumpProbability and buntProbability.
        if (gameState == null) {
            return String.format("<html>"
                            + "<head><style>td { font-size:8px; font-weight: bold;} p, th { font-size:8px; }</style></head>"
                            + "<p>%s " // batterInfoHtml
                            + "<p>%s " // realBattingStatsHtml
                            + "<p>%s " // simulatedBattingStatsHtml
                            + "<p>%s " // careerBattingStatsHtml
                            + "<p>%s " // battingProbabilitiesHtml
                            + "<p>%s" // fieldingRatingsHtml
                            + "</html>",
                    batterInfoHtml(batter, gameState),
                    realBattingStatsHtml(batter),
                    simulatedBattingStatsHtml(batter),
                    careerBattingStatsHtml(batter),
                    battingProbabilitiesHtml(batter),
                    fieldingRatingsHtml(batter));
        } else {
            // With a game state, the batter's today table follows the info table.
            return String.format("<html>"
                            + "<head><style>td { font-size:8px; font-weight: bold;} p, th { font-size:8px; }</style></head>"
                            + "<p>%s " // batterInfoHtml
                            + "<p>%s " // batterGameStatsTodayHtml
                            + "<p>%s " // realBattingStatsHtml
                            + "<p>%s " // simulatedBattingStatsHtml
                            + "<p>%s " // careerBattingStatsHtml
                            + "<p>%s " // battingProbabilitiesHtml
                            + "<p>%s" // fieldingRatingsHtml
                            + "</html>",
                    batterInfoHtml(batter, gameState),  // batterInfo
                    batterGameStatsTodayHtml(batter), // batterToday,
                    realBattingStatsHtml(batter), // realBattingStatsHtml
                    simulatedBattingStatsHtml(batter), // simulatedBattingStatsHtml
                    careerBattingStatsHtml(batter), // careerBattingStatsHtml
                    battingProbabilitiesHtml(batter), // battingProbabilitiesHtml
                    fieldingRatingsHtml(batter)); // fieldingRatingsHtml
        }
    }

    /**
     * Shows the batter's current-game line from the stat cache.
     */
    private static String batterGameStatsTodayHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherRecord record = batter.getStatCache();
        String format = "<p><b>So far today:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>AB</th>  <th>R</th>  <th>H</th>  <th>2B</th> <th>3B</th> <th>HR</th> <th>RBI</th> <th>BB</th> <th>SO</th> <th>SB</th> <th>CS</th></tr>"
            + "<tr>               <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td></tr>"
            + "</table>";

        // H is the sum of singles, doubles, triples and home runs. For example, 1 + 1 + 0 + 0
        // gives 2.
        Object[] args = new Object[] {record.getStat(BattingStat.ab), record.getStat(BattingStat.r),
                record.getStat(BattingStat.s) + record.getStat(BattingStat.d)
                        + record.getStat(BattingStat.t) + record.getStat(BattingStat.hr),
                record.getStat(BattingStat.d), record.getStat(BattingStat.t),
                record.getStat(BattingStat.hr), record.getStat(BattingStat.rbi),
                record.getStat(BattingStat.bb), record.getStat(BattingStat.so),
                record.getStat(BattingStat.sb), record.getStat(BattingStat.cs)};

        result.append(String.format(format, args));
        return result.toString();
    }

    /**
     * The batter variant adds a Lead column from goodJumpProbability before Steal.
     */
    private static String batterInfoHtml(Player batter, GameState gameState) {
        if ((batter == null) || (batter.getRoles() == null) ||
                (batter.getRoles().getLogoPath() == null)) return "";

        StringBuffer result = new StringBuffer();

        int usageLimit = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
        String usageFormat = (batter.getUsage() >= usageLimit)
                ? "<td><font color='red'>%d</font></td>"
                : "<td>%d</td>";

        String playerName = (batter.getRoles().getLogoPath().length() > 0)
                ? "<img src='file:" + batter.getRoles().getLogoPath() + "' alt='" +
                        batter.getRoles().toString() + "' width='50' height='50'/>"
                : batter.getRoles().toString();
        String picPath = PlayerPicLabel.findPicturePath(batter);
        String picHtml = (picPath != null)
                ? "<img src='file:" + picPath + "' alt='" + batter.getRoles().toString() +
                    "'" + "width='" + Main.getLibrary().getPhotoSize().width +
                    "' height='" + Main.getLibrary().getPhotoSize().height + "'/>"
                : batter.getRoles().toString();

        // Same pairing as the pitcher table: the photo variant needs picHtml as its final
        // argument. This table has one more %.3f cell than the pitcher one, for the Lead value.
        String format = (picPath != null)
                ? "<p><b>Player Information:</b></p>"
                    + "<table width='100%%' border='1' bgcolor='white'>"
                    + "<tr bgcolor='gray'>"
                    + "<th>Team</th>   <th>Bats</th>   <th>Age</th> <th>Sims</th> <th>Player</th>                            <th>Draft Rating</th> <th>Lead</th>  "
                    + "<th>Steal</th> <th>Bunt</th>    <th>Usage%%</th> <th>Photo</th></tr>"
                    + "<tr>               <th>%s</th>    <td>%s</td>     <td>%s</td>  <td>%d</td>   <td><font color='blue'>%s</font></td>      "
                    + "<td>%.3f</td>         <td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>"
                    + usageFormat
                    +   "<td>%s</td></tr>"
                    + "</table>"
                : "<p><b>Player Information:</b></p>"
                    + "<table width='100%%' border='1' bgcolor='white'>"
                    + "<tr bgcolor='gray'>"
                    + "<th>Team</th>   <th>Bats</th>   <th>Age</th> <th>Sims</th> <th>Player</th>                            <th>Draft Rating</th> <th>Lead</th>  "
                    + "<th>Steal</th> <th>Bunt</th>    <th>Usage%%</th></tr>"
                    + "<tr>               <th>%s</th>    <td>%s</td>     <td>%s</td>  <td>%d</td>   <td><font color='blue'>%s</font></td>      "
                    + "<td>%.3f</td>         <td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>"
                    + usageFormat
                    + "</table>";


        // Values go in the same order as the cells: Lead, Steal and Bunt are each divided by
        // 1000.0. For example, 40 is shown as 0.040. An age of 0 is shown as blank.
        Object[] args = (picPath != null)
                ? new Object[] {playerName,
                    batter.getBatStats().getBats(),
                    (batter.getAge() == 0) ? "" : batter.getAge()+"",
                    batter.getSimCount(),
                    GameUtils.formatPlayerLine(batter, PlayerRole.AsBatter) +
                        ((batter.getRetired() == 1) ? "<br/>(retired)" : ""),
                    batter.getBattingRating(),
                    PlayRatings.goodJumpProbability(batter, gameState) / 1000.0,
                    Player.getSharedCache().stealProbability(batter, false, null) / 1000.0,
                    PlayRatings.buntProbability(batter, gameState) / 1000.0,
                    batter.getUsage(),
                    picHtml}
                :  new Object[] {playerName,
                    batter.getBatStats().getBats(),
                    (batter.getAge() == 0) ? "" : batter.getAge()+"",
                    batter.getSimCount(),
                    GameUtils.formatPlayerLine(batter, PlayerRole.AsBatter) +
                        ((batter.getRetired() == 1) ? "<br/>(retired)" : ""),
                    batter.getBattingRating(),
                    PlayRatings.goodJumpProbability(batter, gameState) / 1000.0,
                    Player.getSharedCache().stealProbability(batter, false, null) / 1000.0,
                    PlayRatings.buntProbability(batter, gameState) / 1000.0,
                    batter.getUsage()};
        result.append(String.format(format, args));

        return result.toString();
    }

    /**
     * Shared by the pitcher and batter pop-ups. It returns an empty string for a null player.
     */
    private static String fieldingRatingsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        batter.getBatStats();
        String format = "<p><b>Fielding ratings:</b></p>"
                + "<table width='100%%' border='1' bgcolor='white'>"
                + "<tr bgcolor='gray'>"
                + "<th>Pos</th> <th>Chances</th>  <th>Errors</th> <th>Error Rate</th></tr>";

        String stringx = "";
        boolean first = true;
        // Rows come in the order getPositions yields them. With no positions, the table has only
        // its header row.
        Iterator i = batter.getPositions().getPositions().iterator();
        while (i.hasNext()) {
            // The raw iterator yields Object, so each element is cast to FieldingStats. Any other
            // element type throws ClassCastException here.
            FieldingStats record = (FieldingStats) i.next();

            // the first listed position is shown in bold
            String boldFormat = (first) ? "<td><b>%s</b></td>" : "<td>%s</td>";
            first = false;

            String format2 = "<tr>" + boldFormat + " <td>%s</td> <td>%s</td> <td>%.3f</td></tr>";
            // The error rate is a per-thousand value scaled for display. For example, 12 becomes
            // 0.012.
            stringx += String.format(format2,
                    record.getPosition().toString(), record.getChances(), record.getErrors(),
                    Player.getSharedCache().fieldingProbability(batter, record.getPosition()) / 1000.0);
        }

        // The table is closed once, after all position rows have been appended.
        result.append(format + stringx + "</table>");

        return result.toString();
    }

    private static String battingProbabilitiesHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        BatterStats stats = batter.getBatStats();
        String format = "<p><b>Batting probabilities:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>OUT%%</th> <th>SO%%</th>  <th>BB%%</th>  <th>1B%%</th> <th>2B%%</th> "
            + "<th>3B%%</th> <th>HR%%</th></tr>"
            + "<tr><td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>"
            + " <td>%.3f</td> <td>%.3f</td> <td>%.3f</td></tr>"
            + "</table>";

        // Same column order as the pitching probabilities: OUT, SO, BB, 1B, 2B, 3B, HR.
        Object[] args = new Object[] {stats.getOutRate(), stats.getStrikeoutRate(),
                stats.getWalkRate(), stats.getSingleRate(),
                stats.getDoubleRate(), stats.getTripleRate(),
                stats.getHomeRunRate()};

        result.append(String.format(format, args));

        return result.toString();
    }

    /**
     * Shows the real-life batting line from getBatStats.
     */
    private static String realBattingStatsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        BatterStats stats = batter.getBatStats();
        String format = "<p><b>Real-life batting stats:</b></p>"
                + "<table width='100%%' border='1' bgcolor='white'>"
                + "<tr bgcolor='gray'>"
                + "<th>G</th>  <th>AB</th> <th>R</th>  <th>H</th>  <th>2B</th> <th>3B</th> <th>HR</th> <th>BB</th> "
                + "<th>SO</th> <th>SB</th> <th>CS</th>    <th>SH</th>    <th>AVE</th>  <th>OBP</th>  "
                +   "<th>SLG</th>  <th>OPS</th></tr>"
                + "<tr>              <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> "
                + "<td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td>    "
                + "<td>%s</td>    <td>%.3f</td> <td>%.3f</td> <td>%.3f</td> <td>%.3f</td></tr>"
                + "</table>";

        // The first twelve counts use %s. The last four ratios (AVE, OBP, SLG, OPS) need floating
        // values for %.3f.
        Object[] args = new Object[] {stats.getGames(), stats.getAtBats(),
                stats.getRuns(), stats.getHits(),
                stats.getDoubles(), stats.getTriples(),
                stats.getHomeRuns(), stats.getWalks(),
                stats.getStrikeouts(), stats.getStolenBases(),
                stats.getCaughtStealing(), stats.getSacrificeHits(),
                stats.getBattingAverage(), stats.getOnBasePct(),
                stats.getSluggingPct(), stats.getOps()};

        result.append(String.format(format, args));
        return  result.toString();
    }

    private static String simulatedBattingStatsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        // As with pitchers, the simulated batting line is a new GameBatStats from the stored
        // records, with the stat cache added on top.
        GameBatStats stats0 = batter.getBatRecords();
        PitcherRecord record = batter.getStatCache();
        GameBatStats stats = new GameBatStats(batter, stats0);
        stats.addStats(record);

        String format = "<p><b>Simulated batting stats:</b></p>"
           + "<table width='100%%' border='1' bgcolor='white'>"
           + "<tr bgcolor='gray'>"
           + "<th>G</th>  <th>AB</th> <th>R</th>  <th>H</th>  <th>2B</th> <th>3B</th> <th>HR</th> <th>RBI</th>    "
           +  "<th>BB</th> <th>IBB</th> <th>SO</th> <th>SB</th> <th>CS</th>  <th>SH</th> <th>AVE</th>  "
           + "<th>OBP</th>  <th>SLG</th>  <th>OPS</th> <th>HStrk</th> <th>MaxHStrk</th></tr>"
           + "<tr>               <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> "
           + "<td>%s</td> <td>%s</td>     <td>%s</td> <td>%s</td>  <td>%s</td> "
           + "<td>%s</td> <td>%s</td>  <td>%s</td> <td>%.3f</td> <td>%.3f</td> <td>%.3f</td> "
           + "<td>%.3f</td> <td>%d</th>   <td>%d</td></tr>"
           + "</table>";

        // The two streak cells use %d, so getHitStreak and getMaxHitStreak must return integral
        // types.
        Object[] args = new Object[] {stats.getGames(), stats.getAtBats(),
                stats.getRuns(), stats.getHits(),
                stats.getDoubles(), stats.getTriples(),
                stats.getHomeRuns(), stats.getRbi(),
                stats.getWalks(), stats.getIntentionalWalks(),
                stats.getStrikeouts(), stats.getStolenBases(),
                stats.getCaughtStealing(), stats.getSacrificeHits(),
                stats.battingAverage(), stats.onBasePercentage(),
                stats.sluggingPercentage(), stats.onBasePlusSlugging(),
                stats.getHitStreak(), stats.getMaxHitStreak()};

        result.append(String.format(format, args));
        return result.toString();
    }


    /**
     * Shows career batting totals. Unlike the simulated table, there is no current hit-streak
     * column.
     */
    private static String careerBattingStatsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        // Career batting totals come from getPitcherStats and are shown as they are, without the
        // stat cache added.
        GameBatStats stats = batter.getPitcherStats();
        String format = "<p><b>Career batting stats:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>G</th>  <th>AB</th> <th>R</th>  <th>H</th>  <th>2B</th> <th>3B</th> <th>HR</th> <th>RBI</th>    "
            + "<th>BB</th> <th>IBB</th> <th>SO</th> <th>SB</th> <th>CS</th>  <th>SH</th> <th>AVE</th>  "
            + "<th>OBP</th>  <th>SLG</th>  <th>OPS</th> <th>MaxHStrk</th></tr>"
            + "<tr>               <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> "
            + "<td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td>     <td>%s</td> "
            + "<td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td> <td>%.3f</td> "
            + "<td>%.3f</td> <td>%.3f</td> <td>%.3f</td> <td>%d</td></tr>"
            + "</table>";

        // The career table has no current-streak column, only MaxHStrk, so it takes one argument
        // fewer than the simulated table.
        Object[] args = new Object[] {stats.getGames(), stats.getAtBats(),
                stats.getRuns(), stats.getHits(),
                stats.getDoubles(), stats.getTriples(),
                stats.getHomeRuns(), stats.getRbi(),
                stats.getWalks(), stats.getIntentionalWalks(),
                stats.getStrikeouts(), stats.getStolenBases(),
                stats.getCaughtStealing(), stats.getSacrificeHits(),
                stats.battingAverage(), stats.onBasePercentage(),
                stats.sluggingPercentage(), stats.onBasePlusSlugging(),
                stats.getMaxHitStreak()};

        result.append(String.format(format, args));
        return result.toString();
    }

}
