package app.reports;

public final class CareerPitchingLeadersReport extends PitchingLeadersReport
{
	public CareerPitchingLeadersReport()
	{
		super("Career Leaders in Pitching");
	}

	/**
	 * Pitchers qualify on innings. Dividing by 3.0 keeps fractional innings, so 10 outs is 3.33
	 * rather than 3.
	 */
	protected final String getQueryTemplate()
	{
		return "SELECT DISTINCT PlayerID, LastName AS Last, FirstName AS First, TeamName, %s AS %s FROM Player, Team, Division, League, CareerPitStats WHERE " + 
				"(outs/3.0) >= ~LIMIT~ AND Player.CareerPitStatsID = CareerPitStats.CareerPitStatsID AND Player.TeamID = Team.TeamID AND Team.DivisionID = Division.DivisionID AND Division.LeagueID = League.LeagueID ~FILTERS~ ORDER BY %s %s LIMIT %d";
	}
}
