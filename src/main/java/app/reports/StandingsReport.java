package app.reports;

import app.Main;
import baseball.models.Division;
import baseball.models.Team;
import baseball.models.TeamSplits;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class StandingsReport extends Report
{
	private TeamSplits stats;

	public StandingsReport()
	{
		super("League Standings");

		this.stats = new TeamSplits();

		setLimit(4);
		setSelectable(false);

		List<TableColumn2> cols = new ArrayList<>();
		cols.add(ColumnRegistry.getInstance().getColumn("Year", true));
		cols.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
		cols.add(ColumnRegistry.getInstance().getColumn("W", true));
		cols.add(ColumnRegistry.getInstance().getColumn("L", true));
		cols.add(ColumnRegistry.getInstance().getColumn("PCT", true));
		cols.add(ColumnRegistry.getInstance().getColumn("GB", true));
		cols.add(ColumnRegistry.getInstance().getColumn("L10", true));
		cols.add(ColumnRegistry.getInstance().getColumn("STRK", true));
		cols.add(ColumnRegistry.getInstance().getColumn("HOME", true));
		cols.add(ColumnRegistry.getInstance().getColumn("AWAY", true));

		this.sections.clear();

		// GB, L10, STRK, HOME and AWAY are 0 placeholders that runQueries fills in. Adding 0.0
		// makes PCT a decimal. The sort puts the division leader in row 0.
		String baseQuery =
				"SELECT TeamID as TeamID, Year AS Year, TeamName AS TeamName, Wins AS W, Losses AS L, Wins/(Wins+Losses+0.0) AS PCT, 0 as GB, 0 AS L10, 0 AS STRK, 0 AS HOME, 0 AS AWAY "
						+ "FROM Team, League, Division WHERE "
						+ "Division.LeagueID = League.LeagueID AND Team.DivisionID = Division.DivisionID ~FILTERS~ ORDER BY PCT Desc, W Desc";

		// Each division gets its own section. Its query adds a division filter and keeps ~FILTERS~
		// so further filters can still be inserted.
		for (Division division : (Collection<Division>) Main.getLibrary().getDivisions())
		{
			String title = String.format("%s - %s", Main.getLibrary().getLeague(division.getLeagueId()).getLeagueTag(),
					division.getTag());

			ReportTable section =
					new LeaderTable(title, new ColumnList(cols), -1, this.isReady());
			this.sections.add(section);
			this.sectionQueries.put(section,
					baseQuery.replace("~FILTERS~", " AND Division.DivisionID = "
							+ division.getId() + " ~FILTERS~"));
		}
	}

	protected final void computeStats()
	{
		// Standings have no totals row, so any computed totals are emptied.
		for (ReportTable section : (List<ReportTable>) this.sections)
		{
			section.getTotals().clear();
		}
	}

	public final boolean isEditable()
	{
		return true;
	}

	public final boolean isFilterable()
	{
		return true;
	}

	public final boolean isGroupable()
	{
		return true;
	}

	public final boolean hasSummary()
	{
		return false;
	}

	public final boolean hasTotalRow()
	{
		return false;
	}

	protected final boolean hidesEmptySections()
	{
		return true;
	}

	protected final void runQueries() throws ClassNotFoundException, SQLException
	{
		super.runQueries();

		// Game data is loaded once, before the per-team splits are computed.
		this.stats.loadGames();

		for (ReportTable section : (List<ReportTable>) this.sections)
		{
			for (int i = 0; i < section.getRows().size(); i++)
			{
				ReportRow row = (ReportRow) section.getRows().get(i);
				String leagueMinor = row.getCell(0);
				String teamInfo = row.getCell(1);
				// A team matches when its toString equals the first cell, plus a hyphen if that
				// cell is non-empty, plus its tag, and its name equals the second cell. For
				// example, a first cell "A" and tag "X" give "A-X".
				if (!leagueMinor.isEmpty()) leagueMinor += "-";
				Team team = null;

				for (Team t : (Collection<Team>) Main.getLibrary().getTeams())
					if (t.toString().equals(leagueMinor + t.getTeamTag()) && t.getName().equals(teamInfo))
					{
						team = t;
						break;
					}

				// Rows with no matching team keep their 0 placeholders from the query.
				if (team == null) continue;

				// The same TeamSplits object is reused for every row, so setTeam must come before
				// computeSplits.
				this.stats.setTeam(team);
				this.stats.computeSplits();

				row.setCell(section.getColumns().indexOf("L10"),
						this.stats.getLast10().toString());

				// The streak shows as "W3", "L2", or "-" when both counts are zero.
				if (this.stats.getStreak().wins > 0) row.setCell(section.getColumns().indexOf("STRK"),
						"W" + this.stats.getStreak().wins);
				else if (this.stats.getStreak().losses > 0) row.setCell(
						section.getColumns().indexOf("STRK"),
						"L" + this.stats.getStreak().losses);
				else
				{
					row.setCell(section.getColumns().indexOf("STRK"), "-");
				}

				row.setCell(section.getColumns().indexOf("HOME"),
						this.stats.getHome().toString());

				row.setCell(section.getColumns().indexOf("AWAY"),
						this.stats.getAway().toString());

				double gb = 0.0D;
				int winLeader = 0;

				int wins = 0;
				int losses = 0;

				wins = Integer.parseInt(row.getCell(section.getColumns().indexOf("W")));
				losses =
						Integer.parseInt(row.getCell(section.getColumns().indexOf("L")));

				// Row 0 is the leader and stays at 0 games back.
				if ((i > 0) && (i < section.getRows().size()))
				{
					ReportRow topRow = (ReportRow) section.getRows().get(0);
					winLeader =
							Integer.parseInt(topRow.getCell(section.getColumns().indexOf(
									"W")))
									- Integer.parseInt(topRow.getCell(section
											.getColumns().indexOf("L")));

					// Games back is half the gap in W-L. For example, a leader at 50-30 (+20) and
					// a team at 45-35 (+10) gives 5.0.
					int diff = winLeader - (wins - losses);

					gb = diff / 2.0D;
					// Rows are ordered by PCT, so a lower row can have a better W-L margin; that
					// gap is clamped to 0.
					if (gb < 0.0D) gb = 0.0D;
				}
				row.setCell(section.getColumns().indexOf("GB"), gb + "");
			}
		}
	}

	public final String getKey()
	{
		// Every hyphen in the key is doubled, so "a-b" becomes "a--b".
		return super.getKey().replaceAll("-", "--");
	}
}
