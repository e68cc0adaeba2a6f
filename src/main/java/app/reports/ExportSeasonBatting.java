package app.reports;

import app.Main;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.FieldingStats;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Exports entire season library batting
 */
public final class ExportSeasonBatting extends Report {

    private String query;

    public ExportSeasonBatting() {
        super("Export: Season Library Batting");
        // TeamName and Pos are selected as blanks so the columns exist. runQueries overwrites
        // them. The left join keeps players with no GameBatStats row.
        this.query = "SELECT PlayerID, (FirstName || ' ' || LastName) AS Player, Age, Player.Year, ' ' AS TeamName, " +
            "G, AB, R, H, Doubles, Triples, HR, SB, CS, BB, SO, SH, ' ' AS Pos FROM Player NATURAL LEFT OUTER JOIN GameBatStats ORDER BY LastName";

        sections.clear();
        ReportTable table = new ReportTable("", buildColumns(), -1, isReady());
        this.sections.add(table);
        this.sectionQueries.put(table, query);
    }

    @Override
    public final ColumnList buildColumns() {
        // columns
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

        // PlayerID is registered with false and put last. runQueries reads it to look up each
        // player, so it must stay in the list.
        columns.add(ColumnRegistry.getInstance().getColumn("PlayerID", false));

        return new ColumnList(columns);
    }

    @Override
    public final int getRowLimit() {
        return -1;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }

    @Override
    public final boolean isFilterable() {
        return false;
    }

    @Override
    public final boolean isGroupable() {
        return false;
    }

    @Override
    public final boolean hasSummary() {
        return false;
    }

    @Override
    public final boolean hasTotalRow() {
        return false;
    }

    @Override
    protected final boolean hidesEmptySections() {
        return true;
    }

    @Override
    protected final void computeStats() {
        for (ReportTable table : (List<ReportTable>) sections) {
            table.getTotals().clear();
        }
    }

    @Override
    protected final void runQueries() throws ClassNotFoundException, SQLException {
        // The rows must be loaded before they can be patched.
        super.runQueries();

        // fill in positions and team for each player per section
        Iterator iter = sections.iterator();
        while (iter.hasNext()) {
            ReportTable section = (ReportTable)iter.next();

            Iterator iter2 = section.getRows().iterator();
            while (iter2.hasNext()) {
                ReportRow row = (ReportRow)iter2.next();

                // Columns are found by key, so reordering buildColumns does not break this. The
                // PlayerID cell must hold integer text or parseInt throws.
                int playerID = Integer.parseInt(row.getCell(section.getColumns().indexOf("PlayerID")));
                Player p = Main.getLibrary().getPlayer(playerID);
                int column = section.getColumns().indexOf("Pos");
                int column2 = section.getColumns().indexOf("TeamName");
                String positions = "";
                Iterator iter3 = p.getPositions().getPositions().iterator();
                while (iter3.hasNext()) {
                    FieldingStats currentRecord = (FieldingStats)iter3.next();

                    // The position codes are joined with no separator. DH is written as "D" in
                    // place of its code.
                    String pos = currentRecord.getPosition().getCode() + "";
                    if (currentRecord.getPosition() == Position.DH)
                        pos = "D";
                    positions += pos;
                }
                row.setCell(column, positions);
                // Without roles, TeamName keeps the blank from the query.
                if (null != p.getRoles()) {
                    row.setCell(column2, p.getRoles().getName());
                }
            }
        }
    }
}
