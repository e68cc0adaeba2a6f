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
import baseball.models.PositionRecord;
import baseball.models.GameBatStats;
import baseball.models.LibraryOptions;
import baseball.models.PitcherStats;
import baseball.models.Player;
import baseball.models.PitcherGameStats;

import java.util.Iterator;

public final class StatsHtmlBuilder {
    private static StatsHtmlBuilder instance = null;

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
        if (!(LibraryOptions.getStringOrDefault("generalplay.other.enablePopUps", "true").equals("true")))
            return null;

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

    private static String pitcherGameStatsTodayHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherRecord record = pitcher.getGameRecord();
        String format = "<p><b>So far today:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>IP</th>  <th>H</th>   <th>R</th>  <th>ER</th> <th>2B</th> <th>3B</th> <th>HR</th> <th>BB</th> <th>SO</th></tr>"
            + "<tr>               <td>%s</td>  <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td></tr>"
            + "</table>";

        Object[] args = new Object[] {GameUtils.formatInnings(record.getPitching(PitchingStat.out)),
                record.getPitching(PitchingStat.s) + record.getPitching(PitchingStat.d)
                        + record.getPitching(PitchingStat.f) + record.getPitching(PitchingStat.hr),
                record.getPitching(PitchingStat.r), record.getPitching(PitchingStat.er),
                record.getPitching(PitchingStat.d), record.getPitching(PitchingStat.f),
                record.getPitching(PitchingStat.hr), record.getPitching(PitchingStat.bb),
                record.getPitching(PitchingStat.so)};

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
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        int usageLimit = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
        String usageFormat = (pitcher.getUsage() >= usageLimit)
                ? "<td><font color='red'>%d</font></td>"
                : "<td>%d</td>";

        String pitcherName = (pitcher.getTeam().getLogoPath().length() > 0)
                ? "<img src='file:" + pitcher.getTeam().getLogoPath() + "' alt='" +
                        pitcher.getTeam().toString() + "' width='50' height='50'/>"
                : pitcher.getTeam().toString();
        String picPath = PlayerPicLabel.findPicturePath(pitcher);
        String picHtml = (picPath != null)
                ? "<img src='file:" + picPath + "' alt='" + pitcher.getTeam().toString() +
                    "' width='" + Main.getLibrary().getPhotoSize().width +
                    "' height='" + Main.getLibrary().getPhotoSize().height + "'/>"
                : pitcher.getTeam().toString();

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

        Object[] args = (picPath != null)
                ? new Object[] {pitcherName,
                        pitcher.getPitcherStats().getThrows(),
                        (pitcher.getAge() == 0) ? "" : pitcher.getAge()+"",
                        pitcher.getSimCount(),
                        GameUtils.formatPlayerLine(pitcher, PlayerRole.AsPitcher) +
                            ((pitcher.getRetired() == 1) ? "<br/>(retired)" : ""),
                        pitcher.getPitcherDraftRating(),
                        Player.getRatings().stealProbability(pitcher, false, null) / 1000.0,
                        PlayRatings.buntProbability(pitcher, gameState) / 1000.0,
                        pitcher.getUsage(),
                        picHtml}
                : new Object[] {pitcherName,
                        pitcher.getPitcherStats().getThrows(),
                        (pitcher.getAge() == 0) ? "" : pitcher.getAge()+"",
                        pitcher.getSimCount(),
                        GameUtils.formatPlayerLine(pitcher, PlayerRole.AsPitcher) +
                            ((pitcher.getRetired() == 1) ? "<br/>(retired)" : ""),
                        pitcher.getPitcherDraftRating(),
                        Player.getRatings().stealProbability(pitcher, false, null) / 1000.0,
                        PlayRatings.buntProbability(pitcher, gameState) / 1000.0,
                        pitcher.getUsage()};

        result.append(String.format(format, args));
        return result.toString();
    }

    private static String pitchingProbabilitiesHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherStats stats = pitcher.getPitcherStats();
        String format = "<p><b>Pitching probabilities:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>OUT%%</th> <th>SO%%</th>  <th>BB%%</th>  <th>1B%%</th> <th>2B%%</th> "
            + "<th>3B%%</th> <th>HR%%</th></tr>"
            + "<tr><td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td> <td>%.3f</td> <td>%.3f</td> <td>%.3f</td></tr>"
            + "</table>";

        Object[] args = new Object[] {stats.outProbability(), stats.strikeoutProbability(),
                stats.walkProbability(), stats.singleProbability(),
                stats.doubleProbability(), stats.tripleProbability(),
                stats.homeRunProbability()};

        result.append(String.format(format, args));
        return result.toString();
    }

    private static String realPitchingStatsHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherStats stats = pitcher.getPitcherStats();
        String format = "<p><b>Real-life pitching stats:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>ERA</th>   <th>G</th>  <th>GS</th>  <th>CG</th> <th>SV</th> <th>IP</th>   "
            + "<th>H</th>  <th>R</th>  <th>ER</th> <th>HR</th> <th>BB</th> <th>SO</th> <th>WHIP</th></tr>"
            + "<tr>               <td>%.2f</td> <td>%s</td> <td>%s</td>   <td>%s</td> <td>%s</td>  <td>%.1f</td> "
            + "<td>%s</td> <td>%s</td> <td>%d</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%.3f</td>"
            + "</table>";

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

    private static String simulatedPitchingStatsHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherGameStats stats0 = pitcher.getSimPitchingStats();
        PitcherRecord record = pitcher.getGameRecord();
        PitcherGameStats stats = new PitcherGameStats(pitcher, stats0);
        stats.addGame(record);

        String format = "<p><b>Simulated pitching stats:</b></p>"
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

    private static String careerPitchingStatsHtml(Player pitcher) {
        if (pitcher == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherGameStats stats = pitcher.getCareerPitchingStats();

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
        if (!(LibraryOptions.getStringOrDefault("generalplay.other.enablePopUps", "true").equals("true")))
            return null;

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

    private static String batterGameStatsTodayHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        PitcherRecord record = batter.getGameRecord();
        String format = "<p><b>So far today:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>AB</th>  <th>R</th>  <th>H</th>  <th>2B</th> <th>3B</th> <th>HR</th> <th>RBI</th> <th>BB</th> <th>SO</th> <th>SB</th> <th>CS</th></tr>"
            + "<tr>               <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td>  <td>%s</td> <td>%s</td> <td>%s</td> <td>%s</td></tr>"
            + "</table>";

        Object[] args = new Object[] {record.getBatting(BattingStat.ab), record.getBatting(BattingStat.r),
                record.getBatting(BattingStat.d) + record.getBatting(BattingStat.e)
                        + record.getBatting(BattingStat.t) + record.getBatting(BattingStat.hr),
                record.getBatting(BattingStat.e), record.getBatting(BattingStat.t),
                record.getBatting(BattingStat.hr), record.getBatting(BattingStat.rbi),
                record.getBatting(BattingStat.bb), record.getBatting(BattingStat.so),
                record.getBatting(BattingStat.sb), record.getBatting(BattingStat.cs)};

        result.append(String.format(format, args));
        return result.toString();
    }

    private static String batterInfoHtml(Player batter, GameState gameState) {
        if ((batter == null) || (batter.getTeam() == null) ||
                (batter.getTeam().getLogoPath() == null)) return "";

        StringBuffer result = new StringBuffer();

        int usageLimit = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
        String usageFormat = (batter.getUsage() >= usageLimit)
                ? "<td><font color='red'>%d</font></td>"
                : "<td>%d</td>";

        String playerName = (batter.getTeam().getLogoPath().length() > 0)
                ? "<img src='file:" + batter.getTeam().getLogoPath() + "' alt='" +
                        batter.getTeam().toString() + "' width='50' height='50'/>"
                : batter.getTeam().toString();
        String picPath = PlayerPicLabel.findPicturePath(batter);
        String picHtml = (picPath != null)
                ? "<img src='file:" + picPath + "' alt='" + batter.getTeam().toString() +
                    "'" + "width='" + Main.getLibrary().getPhotoSize().width +
                    "' height='" + Main.getLibrary().getPhotoSize().height + "'/>"
                : batter.getTeam().toString();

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


        Object[] args = (picPath != null)
                ? new Object[] {playerName,
                    batter.getBatterStats().getBats(),
                    (batter.getAge() == 0) ? "" : batter.getAge()+"",
                    batter.getSimCount(),
                    GameUtils.formatPlayerLine(batter, PlayerRole.AsBatter) +
                        ((batter.getRetired() == 1) ? "<br/>(retired)" : ""),
                    batter.getBatterDraftRating(),
                    PlayRatings.goodJumpProbability(batter, gameState) / 1000.0,
                    Player.getRatings().stealProbability(batter, false, null) / 1000.0,
                    PlayRatings.buntProbability(batter, gameState) / 1000.0,
                    batter.getUsage(),
                    picHtml}
                :  new Object[] {playerName,
                    batter.getBatterStats().getBats(),
                    (batter.getAge() == 0) ? "" : batter.getAge()+"",
                    batter.getSimCount(),
                    GameUtils.formatPlayerLine(batter, PlayerRole.AsBatter) +
                        ((batter.getRetired() == 1) ? "<br/>(retired)" : ""),
                    batter.getBatterDraftRating(),
                    PlayRatings.goodJumpProbability(batter, gameState) / 1000.0,
                    Player.getRatings().stealProbability(batter, false, null) / 1000.0,
                    PlayRatings.buntProbability(batter, gameState) / 1000.0,
                    batter.getUsage()};
        result.append(String.format(format, args));

        return result.toString();
    }

    private static String fieldingRatingsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        batter.getBatterStats();
        String format = "<p><b>Fielding ratings:</b></p>"
                + "<table width='100%%' border='1' bgcolor='white'>"
                + "<tr bgcolor='gray'>"
                + "<th>Pos</th> <th>Chances</th>  <th>Errors</th> <th>Error Rate</th></tr>";

        String stringx = "";
        boolean first = true;
        Iterator i = batter.getFielding().getPositions().iterator();
        while (i.hasNext()) {
            PositionRecord record = (PositionRecord) i.next();

            // the first listed position is shown in bold
            String boldFormat = (first) ? "<td><b>%s</b></td>" : "<td>%s</td>";
            first = false;

            String format2 = "<tr>" + boldFormat + " <td>%s</td> <td>%s</td> <td>%.3f</td></tr>";
            stringx += String.format(format2,
                    record.getPosition().toString(), record.getChances(), record.getErrors(),
                    Player.getRatings().errorRate(batter, record.getPosition()) / 1000.0);
        }

        result.append(format + stringx + "</table>");

        return result.toString();
    }

    private static String battingProbabilitiesHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        BatterStats stats = batter.getBatterStats();
        String format = "<p><b>Batting probabilities:</b></p>"
            + "<table width='100%%' border='1' bgcolor='white'>"
            + "<tr bgcolor='gray'>"
            + "<th>OUT%%</th> <th>SO%%</th>  <th>BB%%</th>  <th>1B%%</th> <th>2B%%</th> "
            + "<th>3B%%</th> <th>HR%%</th></tr>"
            + "<tr><td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>  <td>%.3f</td>"
            + " <td>%.3f</td> <td>%.3f</td> <td>%.3f</td></tr>"
            + "</table>";

        Object[] args = new Object[] {stats.outProbability(), stats.strikeoutProbability(),
                stats.walkProbability(), stats.singleProbability(),
                stats.doubleProbability(), stats.tripleProbability(),
                stats.homeRunProbability()};

        result.append(String.format(format, args));

        return result.toString();
    }

    private static String realBattingStatsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        BatterStats stats = batter.getBatterStats();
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

        Object[] args = new Object[] {stats.getGames(), stats.getAtBats(),
                stats.getRuns(), stats.getHits(),
                stats.getDoubles(), stats.getTriples(),
                stats.getHomeRuns(), stats.getWalks(),
                stats.getStrikeouts(), stats.getStolenBases(),
                stats.getCaughtStealing(), stats.getSacrificeHits(),
                stats.getAverage(), stats.getOnBasePct(),
                stats.getSluggingPct(), stats.getOps()};

        result.append(String.format(format, args));
        return  result.toString();
    }

    private static String simulatedBattingStatsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        GameBatStats stats0 = batter.getSimBattingStats();
        PitcherRecord record = batter.getGameRecord();
        GameBatStats stats = new GameBatStats(batter, stats0);
        stats.addGame(record);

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

        Object[] args = new Object[] {stats.getGames(), stats.getAtBats(),
                stats.getRuns(), stats.getHits(),
                stats.getDoubles(), stats.getTriples(),
                stats.getHomeRuns(), stats.getRbi(),
                stats.getWalks(), stats.getIntentionalWalks(),
                stats.getStrikeouts(), stats.getStolenBases(),
                stats.getCaughtStealing(), stats.getSacrificeHits(),
                stats.getAverage(), stats.getOnBasePct(),
                stats.getSluggingPct(), stats.getOps(),
                stats.getHitStreak(), stats.getMaxHitStreak()};

        result.append(String.format(format, args));
        return result.toString();
    }


    private static String careerBattingStatsHtml(Player batter) {
        if (batter == null) return "";

        StringBuffer result = new StringBuffer();

        GameBatStats stats = batter.getCareerBattingStats();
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

        Object[] args = new Object[] {stats.getGames(), stats.getAtBats(),
                stats.getRuns(), stats.getHits(),
                stats.getDoubles(), stats.getTriples(),
                stats.getHomeRuns(), stats.getRbi(),
                stats.getWalks(), stats.getIntentionalWalks(),
                stats.getStrikeouts(), stats.getStolenBases(),
                stats.getCaughtStealing(), stats.getSacrificeHits(),
                stats.getAverage(), stats.getOnBasePct(),
                stats.getSluggingPct(), stats.getOps(),
                stats.getMaxHitStreak()};

        result.append(String.format(format, args));
        return result.toString();
    }

}
