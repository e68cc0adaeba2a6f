package app.reports;

/**
 * Career batting leaders. This report includes every parent leaderboard except "Hit Streak".
 */
public final class CareerBattingLeadersReport extends LeagueLeadersBatting
{
	public CareerBattingLeadersReport()
	{
		super("Career Leaders in Batting");
		columns = 3;

		setLimit(4);
		setSelectable(false);
		buildTitle();
	}

	/**
	 * A "Hit Streak" board is skipped here. Every other board is passed to the parent unchanged.
	 */
	protected final void addLeaderboard(String title, String stat, String format, String metric)
	{
		if(title.equals("Hit Streak"))
		{
			return;
		}

		super.addLeaderboard(title, stat, format, metric);
	}	

	/**
	 * The batting qualifier counts walks as well as at-bats. The %s/%d slots are, in order: the
	 * stat expression, its alias, the sort column, the sort direction and the row count.
	 */
	protected final String getQueryTemplate()
	{
		return "SELECT DISTINCT PlayerID, LastName AS Last, FirstName AS First, TeamName, %s AS %s FROM Player, Team, Division, League, CareerBatStats WHERE " + " (AB + BB) >= ~LIMIT~ AND Player.CareerBatStatsID = CareerBatStats.CareerBatStatsID AND Player.TeamID = Team.TeamID AND Team.DivisionID = Division.DivisionID AND Division.LeagueID = League.LeagueID ~FILTERS~ ORDER BY %s %s LIMIT %d";
	}
}
