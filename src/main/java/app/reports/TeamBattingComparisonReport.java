package app.reports;

import app.Main;
import baseball.models.Player;
import baseball.models.Team;

import app.util.GameUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A report comparing the batting statistics of a team's players.
 *
 */
public final class TeamBattingComparisonReport extends Report
{
    /**
     * Creates the team batting comparison report.
     */
    public TeamBattingComparisonReport()
    {
        super("Team Batting Comparison");

        sections.clear();

        // Create the table
        ReportTable table = new ReportTable("",
            buildColumns(), getRowLimit(), isReady());

        // Add the table to the section
        sections.add(table);
        // Field initializers run when super(...) returns, so defaultQuery is already set here even
        // though it is declared at the end of the class.
        sectionQueries.put(table, defaultQuery);
    }

    /**
     * Builds a collection of the specified report columns.
     *
     * @return the assembled columns in ColumnsList form.
     */
    @Override
    public final ColumnList buildColumns()
    {
        // The column order fixes the cell order. runQueries adds exactly one cell per column, in
        // this same order.
        List collist = new ArrayList();

        collist.add(ColumnRegistry.getInstance().getColumn("Last", true));
        collist.add(ColumnRegistry.getInstance().getColumn("First", true));
        collist.add(ColumnRegistry.getInstance().getColumn("AVE", true));
        collist.add(ColumnRegistry.getInstance().getColumn("OBP", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SLG", true));
        collist.add(ColumnRegistry.getInstance().getColumn("OPS", true));

        collist.add(ColumnRegistry.getInstance().getColumn("SO", true));
        collist.add(ColumnRegistry.getInstance().getColumn("BB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("AB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("H", true));
        collist.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        collist.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        collist.add(ColumnRegistry.getInstance().getColumn("HR", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("CS", true));

        collist.add(ColumnRegistry.getInstance().getColumn("SHADEAVE", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEOBP", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADESLG", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEOPS", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADESO", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEBB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEAB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEH", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEDoubles", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADETriples", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADEHR", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADESB", true));
        collist.add(ColumnRegistry.getInstance().getColumn("SHADECS", true));

        return new ColumnList(collist);
    }

    /**
     * Queries the database and computes the statistics.
     *
     * @throws ClassNotFoundException if a required class could
     * not be located.
     * @throws SQLException if a database error was encountered.
     */
    @Override
    protected final void runQueries()
    throws ClassNotFoundException, SQLException
    {
        // The base query runs first, and the players' rows are appended after it.
        super.runQueries();

        // Fill the table with the team's players
        try
        {
            final Team team = getTeam();

            // With no team selected, no player rows are added and the table title stays empty.
            if (team == null)
                return;

            ((ReportTable)sections.get(0)).setTitle(team.getTeamTag());
            // count is the index of the row just added. This holds as long as the table had no
            // rows when the loop began.
            int count = 0;

            for (
                final Iterator i = Main.getLibrary().getPlayers(
                    team, true).iterator(); i.hasNext();)
            {
                Player player = (Player)i.next();

                ((ReportTable)sections.get(0)).getRows().add(new ReportRow());

                for (final Iterator colit = ((ReportTable)sections.get(0)).getColumns().iterator(); colit.hasNext();)
                {
                    TableColumn2 column = (TableColumn2)colit.next();
                    ReportRow currRow = (ReportRow)(((ReportTable)sections.get(0)).getRows().get(count));
                    Player currPlayer = player;
                    TableColumn2 column2 = column;
                    // A column key that matches none of the branches still gets an empty cell,
                    // which keeps each row's cells aligned with the columns.
                    String field = "";

                    // Plain keys read from getBatStats, while SHADE-prefixed keys read the same
                    // statistics from getBatRecords. Numbers are turned into strings by
                    // concatenating them with "".
                    if (column2.getKey().equals("Last"))
                        field = currPlayer.getLastName();
                    else if (column2.getKey().equals("First"))
                        field = currPlayer.getFirstName();
                    else if (column2.getKey().equals("AVE"))
                        field = currPlayer.getBatStats().getBattingAverage() + "";
                    else if (column2.getKey().equals("OBP"))
                        field = currPlayer.getBatStats().getOnBasePct() + "";
                    else if (column2.getKey().equals("SLG"))
                        field = currPlayer.getBatStats().getSluggingPct() + "";
                    else if (column2.getKey().equals("OPS"))
                        field = currPlayer.getBatStats().getOps() + "";
                    else if (column2.getKey().equals("SO"))
                        field = currPlayer.getBatStats().getStrikeouts() + "";
                    else if (column2.getKey().equals("BB"))
                        field = currPlayer.getBatStats().getWalks() + "";
                    else if (column2.getKey().equals("AB"))
                        field = currPlayer.getBatStats().getAtBats() + "";
                    else if (column2.getKey().equals("H"))
                        field = currPlayer.getBatStats().getHits() + "";
                    else if (column2.getKey().equals("Doubles"))
                        field = currPlayer.getBatStats().getDoubles() + "";
                    else if (column2.getKey().equals("Triples"))
                        field = currPlayer.getBatStats().getTriples() + "";
                    else if (column2.getKey().equals("HR"))
                        field = currPlayer.getBatStats().getHomeRuns() + "";
                    else if (column2.getKey().equals("SB"))
                        field = currPlayer.getBatStats().getStolenBases() + "";
                    else if (column2.getKey().equals("CS"))
                        field = currPlayer.getBatStats().getCaughtStealing() + "";

                    else if (column2.getKey().equals("SHADEAVE"))
                        field = currPlayer.getBatRecords().battingAverage() + "";
                    else if (column2.getKey().equals("SHADEOBP"))
                        field = currPlayer.getBatRecords().onBasePercentage() + "";
                    else if (column2.getKey().equals("SHADESLG"))
                        field = currPlayer.getBatRecords().sluggingPercentage() + "";
                    else if (column2.getKey().equals("SHADEOPS"))
                        field = currPlayer.getBatRecords().onBasePlusSlugging() + "";
                    else if (column2.getKey().equals("SHADESO"))
                        field = currPlayer.getBatRecords().getStrikeouts() + "";
                    else if (column2.getKey().equals("SHADEBB"))
                        field = currPlayer.getBatRecords().getWalks() + "";
                    else if (column2.getKey().equals("SHADEAB"))
                        field = currPlayer.getBatRecords().getAtBats() + "";
                    else if (column2.getKey().equals("SHADEH"))
                        field = currPlayer.getBatRecords().getHits() + "";
                    else if (column2.getKey().equals("SHADEDoubles"))
                        field = currPlayer.getBatRecords().getDoubles() + "";
                    else if (column2.getKey().equals("SHADETriples"))
                        field = currPlayer.getBatRecords().getTriples() + "";
                    else if (column2.getKey().equals("SHADEHR"))
                        field = currPlayer.getBatRecords().getHomeRuns() + "";
                    else if (column2.getKey().equals("SHADESB"))
                        field = currPlayer.getBatRecords().getStolenBases() + "";
                    else if (column2.getKey().equals("SHADECS"))
                        field = currPlayer.getBatRecords().getCaughtStealing() + "";

                    // Exactly one cell is added per column, in column order, because rendering
                    // matches cells to columns by position.
                    currRow.addCell(field);
                }

                count++;
            }
        }
        catch (Exception ex)
        {
            // Any failure is shown to the user instead of being thrown to the caller. Rows added
            // before the failure stay in the table.
            GameUtils.showError(ex, "Error loading batting comparison report.");
        }
    }

    /**
     * Nothing is computed here, so the totals row is never set by this report.
     */
    @Override
    protected final void computeStats()
    {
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

    private String defaultQuery =
        "SELECT * FROM Player WHERE PlayerID = -100;";
}
