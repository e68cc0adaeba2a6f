package app.reports;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public final class TransactionReport extends Report
{
	// A transaction can match one joined Team row per side. The selected columns do not depend on
	// which Team row matched, so DISTINCT collapses those duplicates. Dates are padded the same
	// way as in the starter log: month 0 becomes "01".
	private String transactionsQuery = "SELECT DISTINCT substr('00'||(Month+1), -2, 2) || '-' || substr('00'||Day, -2, 2) || '-' || T.Year AS 'Date', Type, Player.LastName AS Last, Player.FirstName AS First, (SELECT Team.TeamTag FROM Team WHERE Team.TeamID = T.Team1ID) AS FromTeam, (SELECT Team.TeamTag FROM Team WHERE Team.TeamID = T.Team2ID) AS ToTeam, Info AS Details, Executed FROM Trans AS T, League, Division, Team, Player WHERE Team.DivisionID = Division.DivisionID AND Division.LeagueID = League.LeagueID AND ( (T.Team1ID = Team.TeamID) OR   (T.Team2ID = Team.TeamID) ) AND Player.PlayerID = T.PlayerID ~FILTERS~";
	
	public TransactionReport()
	{
		super("Transaction Report");
		sections.clear();

		ReportTable transactionsTable = new ReportTable("Transactions", buildColumns(), getRowLimit(), isReady());	
		sections.add(transactionsTable);
		sectionQueries.put(transactionsTable, transactionsQuery);
	}

	public final ColumnList buildColumns()
	{
		List cols = new ArrayList();
		cols.add(ColumnRegistry.getInstance().getColumn("Date", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Last", true));
		cols.add(ColumnRegistry.getInstance().getColumn("First", true));
		cols.add(ColumnRegistry.getInstance().getColumn("FromTeam", true));
		cols.add(ColumnRegistry.getInstance().getColumn("ToTeam", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Details", true));
		cols.add(ColumnRegistry.getInstance().getColumn("Executed", true));

		return new ColumnList(cols);
	}

	// This returns an empty clause when no team is selected. Otherwise all three %d slots receive
	// the same team id.
	protected final String teamFilterClause()
	{
		String clause = "";

		if(getTeam() != null)
		{
			clause = String.format(" AND (T.Team1ID = %d OR T.Team2ID = %d) AND Team.TeamID = %d ", getTeam().getId(), getTeam().getId(), getTeam().getId());
		}

		return clause;
	}

	public final boolean isEditable() {	return true; }
	public final boolean isFilterable() { return true; }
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
