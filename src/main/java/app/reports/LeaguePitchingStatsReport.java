package app.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * Produces one row per team with summed pitching totals. The report holds a single table, and that
 * table's query is stored in sectionQueries.
 */
public final class LeaguePitchingStatsReport extends PitchingReport {
    private String query;

    public LeaguePitchingStatsReport() {
        super("League Pitching Statistics");

        // Adding 0.0 forces floating-point division, so integer sums are not truncated in ERA. IP
        // is a count of outs, not innings: 27 outs is 9 innings. The ~FILTERS~ token stays in the
        // text for later substitution and follows League.LeagueID directly, so its replacement
        // continues that condition. Grouping by Team.TeamID yields one row per team, and TeamName
        // and Year are read without aggregation.
        this.query = "SELECT Team.TeamName, Team.Year, " +

        /*
         * ERA = Earned runs allowed divided by the number of outs.
         */
        "SUM(ER)/(SUM(outs)+0.0) AS ERA, " +

        /*
         * SV = Saves amassed by the pitching staff.
         */
        "SUM(SV) AS SV, " +

        /*
         * IP = Total number of outs.
         */
        "SUM(outs) AS IP, " +

        /*
         * CG = Total number of complete games.
         */
        "SUM(CG) AS CG, " +

        /*
         * SO = Total number of strikeouts.
         */
        "SUM(SO) AS SO, " +

        /*
         * BB = Total number of walks.
         */
        "SUM(BB) AS BB, " +

        /*
         * IBB = Total number of intentional walks.
         */
        "SUM(IBB) AS IBB, " +

        /*
         * H = Total hits allowed
         */
        "SUM(H) AS H, " +

        /*
         * Doubles = Total doubles allowed.
         */
        "SUM(Doubles) AS Doubles, " +

        /*
         * Triples = Total triples allowed.
         */
        "SUM(Triples) AS Triples, " +

        /*
         * HR = Total home runs allowed.
         */
        "SUM(HR) AS HR, " +

        /*
         * R = Total runs allowed.
         */
        "SUM(R) AS R, " +

        /*
         * ER = Total earned runs allowed.
         */
        "SUM(ER) AS ER, " +

        /*
         * WP = Total wild pitches.
         */
        "SUM(WP) AS WP, " +

        /*
         * HBP = Total batters that were hit by a pitch.
         */
        "SUM(HBP) AS HBP " +

        "FROM Player, Team, Division, League, GamePitStats WHERE " +
        /*
         * Join pitchers to their team, division and league.
         */
        "Player.GamePitStatsID = GamePitStats.GamePitStatsID AND Player.TeamID = Team.TeamID AND Team.DivisionID = Division.DivisionID AND Division.LeagueID = League.LeagueID AND League.LeagueID ~FILTERS~ GROUP BY Team.TeamID";

        // Drops any sections the superclass constructor added, so this report has exactly one
        // table.
        this.sections.clear();

        // Create blank table
        final ReportTable table;

        table = new ReportTable("", this.buildColumns(), this.getRowLimit(), this.isReady());
        this.sections.add(table);

        // Add query to report
        this.sectionQueries.put(table, this.query);
    }

    @Override
    public final ColumnList buildColumns() {
        // These names match the SELECT aliases and appear in the same order as the query lists
        // them.
        final List columns = new ArrayList<>();

        columns.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Year", true));
        columns.add(ColumnRegistry.getInstance().getColumn("ERA", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SV", true));
        columns.add(ColumnRegistry.getInstance().getColumn("IP", true));
        columns.add(ColumnRegistry.getInstance().getColumn("CG", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SO", true));
        columns.add(ColumnRegistry.getInstance().getColumn("BB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("IBB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("H", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        columns.add(ColumnRegistry.getInstance().getColumn("HR", true));
        columns.add(ColumnRegistry.getInstance().getColumn("R", true));
        columns.add(ColumnRegistry.getInstance().getColumn("ER", true));
        columns.add(ColumnRegistry.getInstance().getColumn("WP", true));
        columns.add(ColumnRegistry.getInstance().getColumn("HBP", true));

        return new ColumnList(columns);
    }

    @Override
    public final boolean isEditable() {
        return true;
    }

    @Override
    public final boolean isFilterable() {
        return true;
    }

    @Override
    public final boolean isGroupable() {
        return true;
    }

    @Override
    public final boolean hasSummary() {
        return true;
    }

    @Override
    public final boolean hasTotalRow() {
        return true;
    }

    @Override
    protected final boolean hidesEmptySections() {
        return false;
    }
}
