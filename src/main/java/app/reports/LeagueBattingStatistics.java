package app.reports;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One row per team, with a total row. The average is recomputed for the totals.
 */
public final class LeagueBattingStatistics extends Report {

    private String query;

    public LeagueBattingStatistics() {
        super("League Batting Statistics");
        // Adding 0.0 forces real division, so the average is not truncated to 0. ~FILTERS~ is not
        // replaced in this class.
        query = "SELECT Team.TeamName, Team.Year, SUM(H)/(SUM(AB)+0.0) AS AVE, " +
            "SUM(AB) AS AB, SUM(SO) AS SO, SUM(BB) AS BB, SUM(IBB) AS IBB, SUM(H) AS H, SUM(Doubles) AS Doubles, " +
            "SUM(Triples) AS Triples, SUM(HR) AS HR, " +
            "SUM(R) AS R, SUM(RBI) AS RBI, SUM(SB) AS SB, SUM(CS) AS CS, SUM(SH) AS SH, SUM(SF) AS SF, SUM(E) AS E, SUM(PB) AS PB, SUM(HBP) AS HBP " +
            "FROM Player, Team, Division, League, GameBatStats " +
            "WHERE Player.GameBatStatsID = GameBatStats.GameBatStatsID AND Player.TeamID = Team.TeamID AND Team.DivisionID = Division.DivisionID AND " +
            "Division.LeagueID = League.LeagueID ~FILTERS~ " +
            "GROUP BY Team.TeamID";

        // adds the single section
        sections.clear();
        ReportTable table = new ReportTable("", buildColumns(), getRowLimit(), isReady());
        this.sections.add(table);
        this.sectionQueries.put(table, query);
    }

    @Override
    public final ColumnList buildColumns() {
        // columns
        List columns = new ArrayList();
        columns.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Year", true));
        columns.add(ColumnRegistry.getInstance().getColumn("AVE", true));

        columns.add(ColumnRegistry.getInstance().getColumn("AB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SO", true));
        columns.add(ColumnRegistry.getInstance().getColumn("BB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("IBB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("H", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        columns.add(ColumnRegistry.getInstance().getColumn("HR", true));
        columns.add(ColumnRegistry.getInstance().getColumn("R", true));
        columns.add(ColumnRegistry.getInstance().getColumn("RBI", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("CS", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SH", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SF", true));
        columns.add(ColumnRegistry.getInstance().getColumn("E", true));
        columns.add(ColumnRegistry.getInstance().getColumn("PB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("HBP", true));

        return new ColumnList(columns);
    }

    @Override
    protected final void computeStats() {
        // These are declared outside the section loop and set again from each section's H and AB
        // columns.
        double AB = 0, H = 0, ave = 0;
        Iterator iter = sections.iterator();
        while (iter.hasNext()) {
            ReportTable table = (ReportTable)iter.next();
            ReportRow totals = new ReportRow();
            double cellTotal = 0;
            for (int i = 0; i < table.getColumns().size(); i++) {
                Iterator iter3 = table.getRows().iterator();
                while (iter3.hasNext()) {
                    ReportRow row = (ReportRow)iter3.next();
                    // Text columns add nothing, so their total stays 0.
                    if (table.getColumns().get(i).getType() != ColumnType.text)
                        cellTotal += Double.parseDouble(row.getCell(i));
                }
                // calculate average
                if (table.getColumns().get(i).getKey().equals("H")) {
                    H = cellTotal;
                } else if (table.getColumns().get(i).getKey().equals("AB")) {
                    AB = cellTotal;
                }
                // This is worked out after every column. It is final once both H and AB are seen.
                // Example: H=1400, AB=5200 gives 0.269. With no rows it is 0.
                ave = (AB == 0 ? 0 : (H / AB));
                totals.addCell(cellTotal + "");
                cellTotal = 0;
            }
            totals.setCell(table.getColumns().indexOf("TeamName"), "-");
            totals.setCell(table.getColumns().indexOf("Year"), "-");
            // Overwrites the summed AVE. indexOf ignores case, so "Ave" finds the AVE column.
            totals.setCell(table.getColumns().indexOf("Ave"), ave + "");
            table.setTotals(totals);
        }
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
