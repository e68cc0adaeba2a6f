package app.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * A report showing games in which certain special events occurred.
 *
 */
public final class SpecialEventsReport extends Report
{
    /**
     * Creates the special events report.
     */
    public SpecialEventsReport()
    {
        super("Special Events Report");

        // Starts from an empty section list so that only the event tables added below appear.
        sections.clear();
        // Each call adds one table, and the order of the calls sets the order of the sections.
        addEventReport("Innings", "game lasted");
        addEventReport("Runs Scored", "scores");
        addEventReport("Hits", "hits.");
        addEventReport("Errors", "errors");
        addEventReport("Left on Base", "runners on base");
        addEventReport("Double Plays", "double play");
        addEventReport("Home Runs", "home run");
        addEventReport("RBI", "drives");
        addEventReport("Stolen Bases", "steals");
        addEventReport("Strikeouts", "strikes out");
        addEventReport("Hit For Cycle", "cycle");
        addEventReport("No Hitters", "no hitter");
        addEventReport("Complete Games", "complete game");
    }

    @Override
    protected final void computeStats()
    {
        // Clear the totals
        for (final ReportTable table : (List<ReportTable>)sections)
            table.getTotals().clear();
    }

    @Override
    public final boolean isEditable()
    {
        return true;
    }

    @Override
    public final boolean isFilterable()
    {
        return true;
    }

    @Override
    public final boolean isGroupable()
    {
        return true;
    }

    @Override
    public final boolean hasSummary()
    {
        return false;
    }

    @Override
    public final boolean hasTotalRow()
    {
        return false;
    }

    @Override
    protected final boolean hidesEmptySections()
    {
        return true;
    }

    /**
     * Generates the team-specific filter clause.
     *
     * @return the filter clause to apply based on the selected team.
     */
    @Override
    protected final String teamFilterClause()
    {
        String clause = "";

        // Limits results to games where the selected team played home or away. With no team
        // selected, the clause is empty.
        if (getTeam() != null)
            clause = String.format(
                " AND (S1.AwayTeamID = %d OR S1.HomeTeamID = %d) ",
                getTeam().getRowId(), getTeam().getRowId(),
                getTeam().getRowId()
            );

        return clause;
    }

    /**
     * Builds a new table for the given event.
     *
     * @param title the title of the table.
     * @param what the event to search for.
     */
    private void addEventReport(final String title, final String what)
    {
        // Declare the columns
        List collist;

        (collist = new ArrayList()).add(
            ColumnRegistry.getInstance().getColumn("Date", true)
        );
        collist.add(
            ColumnRegistry.getInstance().getColumn("AwayTeam", true)
        );
        collist.add(
            ColumnRegistry.getInstance().getColumn("HomeTeam", true)
        );
        collist.add(
            ColumnRegistry.getInstance().getColumn("Events", true)
        );

        // Generate the SQL query
        String query = 
            "SELECT DISTINCT " +
                "substr('00'||(Month+1), -2, 2) || '-' || " +
                "substr('00'||Day, -2, 2) || '-' || " +
                "S1.Year AS 'Date', " +
                "(SELECT Team.TeamTag FROM Team, Schedule AS S2 " +
                    "WHERE S2.AwayTeamID = Team.TeamID " +
                        "AND S1.ScheduleID = S2.ScheduleID) " +
                    "|| ' (' || AwayTeamScore || ')' AS Away, " +
                "(SELECT Team.TeamTag FROM Team, Schedule AS S2 " +
                    "WHERE S2.HomeTeamID = Team.TeamID " +
                        "AND S1.ScheduleID = S2.ScheduleID) " +
                    "|| ' (' || HomeTeamScore || ')' AS Home, " +
                "Special AS Events " +
            "FROM Schedule AS S1, League, Division, Team " +
            "WHERE " +
                    "Team.DivisionID = Division.DivisionID " +
                "AND " +
                    "Division.LeagueID = League.LeagueID " +
                "AND ( " +
                    "(S1.AwayTeamId = Team.TeamID) " +
                    "OR (S1.HomeTeamId = Team.TeamID) " +
                ") " +
                "AND Special like '%s' " +
                "AND Played = 1 ~FILTERS~ " +
            "ORDER BY S1.ScheduleID ASC";
        
        // The single %s becomes %what%, a substring LIKE match; "cycle", for example, gives
        // '%cycle%'. The date is built from a zero-padded Month+1 and Day, so Month 2 and Day 7
        // give "03-07-".
        query = String.format(query, "%" + what + "%");

        final LeaderTable leaderTable = new LeaderTable(
            title, new ColumnList(collist), getRowLimit(), true
        );

        sections.add(leaderTable);
        // The table object is the key that maps to its query, so the same instance must be both
        // added and mapped.
        sectionQueries.put(leaderTable, query);
    }
}
