package app.reports;

import app.Main;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.FieldingStats;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RealLifeBattingExport extends Report {
    /**
     * The comma join with WHERE keeps only players that have both a team and a combined batting
     * stats row. TeamName is the team tag, so runQueries leaves it alone.
     */
    private String query = "SELECT PlayerID, (FirstName || ' ' || LastName) AS Player, Age, Player.Year, TeamTag AS TeamName, G, AB, R, H, Doubles, Triples, HR, SB, CS, BB, SO, SH, ' ' AS Pos FROM Player, Team, BatterStats WHERE Player.CombinedBatStatsID = BatterStats.BatterStatsID AND Player.TeamID = Team.TeamID ORDER BY LastName";

    public RealLifeBattingExport() {
        super("Export: Real-Life Library Batting");

        // Drops any sections the Report constructor created, so this export holds exactly one
        // table fed by the query below.
        sections.clear();
        ColumnList columns = buildColumns();
        ReportTable section = new ReportTable("", columns, -1, isReady());
        sections.add(section);

        sectionQueries.put(section, query);
    }

    @Override
    public final ColumnList buildColumns() {
        List columns = new ArrayList();
        columns.add(ColumnRegistry.getInstance().getColumn("Player", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Age", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Year", true));
        columns.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
        columns.add(ColumnRegistry.getInstance().getColumn("G", true));
        columns.add(ColumnRegistry.getInstance().getColumn("AB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("R", true));
        columns.add(ColumnRegistry.getInstance().getColumn("H", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        columns.add(ColumnRegistry.getInstance().getColumn("HR", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("CS", true));
        columns.add(ColumnRegistry.getInstance().getColumn("BB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SO", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SH", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Pos", true));
        // Kept because runQueries parses this cell to look up each player.
        columns.add(ColumnRegistry.getInstance().getColumn("PlayerID", false));
        return new ColumnList(columns);
    }

    @Override
    public final boolean isGroupable() {
        return false;
    }

    @Override
    protected final boolean hidesEmptySections() {
        return true;
    }

    @Override
    public final boolean hasTotalRow() {
        return false;
    }

    @Override
    public final boolean hasSummary() {
        return false;
    }

    @Override
    public final boolean isFilterable() {
        return false;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final int getRowLimit() {
        return -1;
    }

    @Override
    protected final void computeStats() {
        // Only clears totals, in line with hasTotalRow returning false.
        Iterator sectionIterator = this.sections.iterator();

        while (sectionIterator.hasNext()) {
            ReportTable section = (ReportTable) sectionIterator.next();
            section.getTotals().clear();
        }

    }

    @Override
    protected final void runQueries() throws ClassNotFoundException, SQLException {
        // Rows exist only after the superclass has run the queries, so this call must come first.
        super.runQueries();
        Iterator sectionIterator = this.sections.iterator();

        while (sectionIterator.hasNext()) {
            ReportTable section = (ReportTable) sectionIterator.next();
            Iterator rowIterator = section.getRows().iterator();

            while (rowIterator.hasNext()) {
                ReportRow row = (ReportRow) rowIterator.next();
                // Every PlayerID cell must hold an integer string, or parseInt throws.
                int playerID = Integer.parseInt(row.getCell(section.getColumns().indexOf("PlayerID")));
                Player player = Main.getLibrary().getPlayer(playerID);
                int positionIndex = section.getColumns().indexOf("Pos");
                String positions = "";
                // Codes are joined in record order with no separator, so codes 3 and 7 give "37".
                Iterator recordIterator = player.getPositions().getPositions().iterator();

                while (recordIterator.hasNext()) {
                    FieldingStats record = (FieldingStats) recordIterator.next();
                    String code = record.getPosition().getCode() + "";
                    // DH is written as D instead of its code.
                    if (record.getPosition() == Position.DH)
                        code = "D";
                    positions = positions + code;
                }

                row.setCell(positionIndex, positions);
            }
        }
    }
}
