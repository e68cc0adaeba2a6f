package app.reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Displays a report of team batting statistics.
 *
 */
public final class TeamBattingStatsReport extends Report
{
    /**
    * Creates the team batting statistics report.
    */
    public TeamBattingStatsReport()
    {
        super("Team Batting Statistics");

        sections.clear();
        ReportTable table = new ReportTable("Team Batting Stats",
            buildColumns(), getRowLimit(), isReady());

        sections.add(table);
        // As a field initializer, query is already set when this line runs.
        sectionQueries.put(table, query);
    }

    /**
     * Builds a collection of the specified report columns.
     *
     * @return the assembled columns in ColumnsList form.
     */
    @Override
    public final ColumnList buildColumns()
    {
        List collist = new ArrayList();

        collist.add(ColumnRegistry.getInstance().getColumn("Last", true));
        collist.add(ColumnRegistry.getInstance().getColumn("First", true));
        collist.add(ColumnRegistry.getInstance().getColumn("AVE", true));
        collist.add(ColumnRegistry.getInstance().getColumn("G", true));
        collist.add(ColumnRegistry.getInstance().getColumn("AB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SO", true));
        collist.add(ColumnRegistry.getInstance().getColumn("BB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("IBB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("H", true));
        collist.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        collist.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        collist.add(ColumnRegistry.getInstance().getColumn("HR", true));
        collist.add(ColumnRegistry.getInstance().getColumn("R", true));
        collist.add(ColumnRegistry.getInstance().getColumn("RBI", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("CS", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SH", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SF", true));
        collist.add(ColumnRegistry.getInstance().getColumn("E", true));
        collist.add(ColumnRegistry.getInstance().getColumn("PB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("HBP", true));

        return new ColumnList(collist);
    }

    @Override
    protected final void computeStats()
    {
        // Compute totals for each column if needed
        double value = 0.0;
        double hits = 0.0;
        double ab = 0.0;
        double ave = 0.0;

        for (final Iterator i = sections.iterator(); i.hasNext();)
        {
            ReportTable table = (ReportTable)i.next();
            ReportRow totals = new ReportRow();
            ReportRow row = null;

            // Compute totals only for tables that have rows
            if (table.getRows().size() > 0)
            {
                for (int index = 0; index < table.getColumns().size(); index++)
                {
                    for (
                        final Iterator iter =
                            table.getRows().iterator(); iter.hasNext();)
                    {
                        row = (ReportRow)iter.next();

                        // Text columns are skipped, so their total stays 0.0.
                        if (table.getColumns().get(index).getType()
                                == ColumnType.text)
                            continue;

                        // Every cell in a non-text column must parse as a number. Sums come out in
                        // Java double form, so cells "3" and "5" give "8.0".
                        value += Double.parseDouble(row.getCell(index));
                    }

                    // Compute the batting average
                    if ((table.getColumns().get(index)).getKey().equals("H"))
                        hits = value;
                    else if ((table.getColumns().get(index)).getKey().equals("AB"))
                        ab = value;

                    // The check avoids dividing by zero. H 8 and AB 32, for example, give 0.25.
                    ave = ab == 0.0 ? 0.0 : hits/ab;
                    totals.addCell(value + "");

                    // Reset so that each column sums only its own cells.
                    value = 0.0;
                }

                // Total label columns
                totals.setCell(table.getColumns().indexOf("First"), "-");
                // Name columns get "-" rather than a meaningless 0.0 sum.
                totals.setCell(table.getColumns().indexOf("Last"), "-");
                // The average slot takes hits/ab, because summing per-player averages would not
                // give the team average.
                totals.setCell(table.getColumns().indexOf("Ave"), ave + "");

                table.setTotals(totals);
            }
        }
    }

    @Override
    public final boolean isEditable()
    {
        return false;
    }

    @Override
    public final boolean isFilterable()
    {
        return false;
    }

    @Override
    public final boolean isGroupable()
    {
        return true;
    }

    @Override
    public final boolean hasSummary()
    {
        return true;
    }

    @Override
    public final boolean hasTotalRow()
    {
        return true;
    }

    @Override
    protected final boolean hidesEmptySections()
    {
        return true;
    }

    /**
     * Adding 0.0 keeps the division from being integer division, so 8/32 gives 0.25 rather than 0.
     */
    private String query =
        "SELECT PlayerID, FirstName AS First, LastName AS Last, H/(AB+0.0) AS AVE, " +
            "G, AB, SO, BB, IBB, H, Doubles, Triples, HR, R, RBI, SB, CS, SH, SF, " +
            "E, PB, HBP " +
            "FROM Player, Team, League, Division, GameBatStats " +
            "WHERE " +
                "Player.GameBatStatsID = GameBatStats.GameBatStatsID " +
            "AND " +
                "Team.DivisionID = Division.DivisionID " +
            "AND " +
                "Division.LeagueID = League.LeagueID " +
            "AND " +
                "Player.TeamID = Team.TeamID ~FILTERS~ ";
}
