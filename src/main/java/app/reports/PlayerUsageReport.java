package app.reports;

import app.Main;
import baseball.models.Player;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A player usage table
 */
public final class PlayerUsageReport extends Report
{
	/**
	 * Usage is selected as a constant 0 and replaced with each player's real usage in runQueries.
	 */
	private String query =
			"SELECT PlayerID, FirstName AS First, LastName AS Last, 0 AS Usage FROM Player, Team, League, Division WHERE "
					+ "Team.DivisionID = Division.DivisionID AND "
					+ "Division.LeagueID = League.LeagueID AND "
					+ "Player.TeamID = Team.TeamID ~FILTERS~ ";

	public PlayerUsageReport()
	{
		super("Team Player Usage Report");

		this.columns = 3;

		this.sections.clear();
		ReportTable newData = new ReportTable("Player Usage Report", buildColumns(), 2, false);
		this.sections.add(newData);
		this.sectionQueries.put(newData, this.query);
	}

	public final ColumnList buildColumns()
	{
		List<TableColumn2> list = new ArrayList<>();
		list.add(ColumnRegistry.getInstance().getColumn("Last", true));
		list.add(ColumnRegistry.getInstance().getColumn("First", true));
		list.add(ColumnRegistry.getInstance().getColumn("Usage", true));
		// PlayerID is needed by runQueries to look up each player in the library.
		list.add(ColumnRegistry.getInstance().getColumn("PlayerID", false));

		return new ColumnList(list);
	}

	protected final void runQueries() throws ClassNotFoundException, SQLException
	{
		super.runQueries();

		Iterator<?> itr = this.sections.iterator();

		while (itr.hasNext())
		{
			ReportTable table = (ReportTable) itr.next();

			for (ReportRow row : (List<ReportRow>) table.getRows())
			{
				// PlayerID must parse as an int, and the library must return a player for it,
				// because getUsage is called on the result.
				int index = Integer.parseInt(row.getCell(table.getColumns().indexOf(
						"PlayerID")));
				Player p = Main.getLibrary().getPlayer(index);
				index = table.getColumns().indexOf("Usage");

				double usage = p.getUsage();
				row.setCell(index, usage + "");
			}
		}
	}

	@Override
	protected final void computeStats()
	{

	}

	public final boolean isEditable()
	{
		return false;
	}

	public final boolean isFilterable()
	{
		return false;
	}

    public final boolean isGroupable()
    {
        return true;
    }

	public final boolean hasSummary()
	{
		return true;
	}

	public final boolean hasTotalRow()
	{
		return true;
	}

	protected final boolean hidesEmptySections()
	{
		return true;
	}
}
