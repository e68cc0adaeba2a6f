package app.reports;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class TeamStarterLogReport extends Report
{
	// Only played games are included, ordered by ScheduleID. Padding takes the last two
	// characters, so month 0 becomes "001" and then "01", and month 11 becomes "0012" and then
	// "12". The starter is read from the away or home column, depending on which side the team
	// played.
	private String startersQuery = "SELECT substr('00'||(Month+1), -2, 2) || '-' || substr('00'||Day, -2, 2) || '-' || S1.Year AS 'Date', CASE WHEN (~TEAMID~ = AwayTeamID) THEN (SELECT Player.LastName || ', ' || Player.FirstName FROM Player, Schedule AS S2 WHERE S2.vActualPitcherObj = Player.PlayerID AND S1.ScheduleID = S2.ScheduleID) ELSE (SELECT Player.LastName || ', ' || Player.FirstName FROM Player, Schedule AS S2 WHERE S2.hActualPitcherObj = Player.PlayerID AND S1.ScheduleID = S2.ScheduleID) END AS Starter, (SELECT Team.TeamTag FROM Team, Schedule AS S2 WHERE S2.AwayTeamID = Team.TeamID AND S1.ScheduleID = S2.ScheduleID) || ' (' || AwayTeamScore || ')' AS Away, (SELECT Team.TeamTag FROM Team, Schedule AS S2 WHERE S2.HomeTeamID = Team.TeamID AND S1.ScheduleID = S2.ScheduleID) || ' (' || HomeTeamScore || ')' AS Home FROM Schedule AS S1, League, Division, Team WHERE Team.DivisionID = Division.DivisionID AND Division.LeagueID = League.LeagueID AND ( (S1.AwayTeamID = ~TEAMID~ AND S1.AwayTeamId = Team.TeamID) OR   (S1.HomeTeamID = ~TEAMID~ AND S1.HomeTeamId = Team.TeamID) )AND Played = 1 ~FILTERS~ ORDER BY S1.ScheduleID ASC";
	
	public TeamStarterLogReport()
	{
		super("Team Starter Log");
		columns = 2;

		sections.clear();
		ReportTable startersTable = new ReportTable("Team Starter Log", buildColumns(), getRowLimit(), isReady());
		sections.add(startersTable);
		sectionQueries.put(startersTable, startersQuery);
	}

	public final ColumnList buildColumns()
	{
		List cols = new ArrayList();
		cols.add(ColumnRegistry.getInstance().getColumn("Date", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Starter", true));
		cols.add(ColumnRegistry.getInstance().getColumn("AwayTeam", true));
		cols.add(ColumnRegistry.getInstance().getColumn("HomeTeam", true));

		return new ColumnList(cols);
	}

	// This returns an empty clause when no team is selected. Otherwise all three %d slots receive
	// the same team id.
	protected final String teamFilterClause()
	{
		String clause = "";

		if(getTeam() != null)
		{
			clause = String.format(" AND (S1.AwayTeamID = %d OR S1.HomeTeamID = %d) AND Team.TeamID = %d ", getTeam().getId(), getTeam().getId(), getTeam().getId());
		}

		return clause;
	}

	public final boolean isEditable() {	return false; }
	public final boolean isFilterable() { return false; }
	public final boolean isGroupable() { return true; }
	public final boolean hasSummary() { return true; }
	public final boolean hasTotalRow() { return true; }

	@Override
	protected final boolean hidesEmptySections()
	{
		return true;
	}
	
	// Clearing the totals leaves the summary row with no computed values.
	protected final void computeStats()
	{
		// Summary Row
		for(ReportTable r : sections)
		{
			r.getTotals().clear();
		}
	}
}
