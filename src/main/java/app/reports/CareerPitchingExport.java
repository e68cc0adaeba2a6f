package app.reports;

import app.Main;
import baseball.models.Player;
import app.util.GameUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CareerPitchingExport extends Report {
    /**
     * Uses the same left join as the batting export. OUTS is selected under the IP alias and
     * converted to innings in runQueries.
     */
    private String query = "SELECT PlayerID, (FirstName || ' ' || LastName) AS Player, Age, Player.Year, ' ' AS TeamName, G, GS, CG, SV, OUTS AS IP, H, R, ER, HR, BB, SO FROM Player NATURAL LEFT OUTER JOIN CareerPitStats ORDER BY LastName";

    public CareerPitchingExport() {
        super("Export: Career Library Pitching");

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
        columns.add(ColumnRegistry.getInstance().getColumn("GS", true));
        columns.add(ColumnRegistry.getInstance().getColumn("CG", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SV", true));
        columns.add(ColumnRegistry.getInstance().getColumn("IP", true));
        columns.add(ColumnRegistry.getInstance().getColumn("H", true));
        columns.add(ColumnRegistry.getInstance().getColumn("R", true));
        columns.add(ColumnRegistry.getInstance().getColumn("ER", true));
        columns.add(ColumnRegistry.getInstance().getColumn("HR", true));
        columns.add(ColumnRegistry.getInstance().getColumn("BB", true));
        columns.add(ColumnRegistry.getInstance().getColumn("SO", true));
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
                int iPIndex = section.getColumns().indexOf("IP");
                // The IP column holds outs recorded; it is rewritten as innings pitched.
                int outs = Integer.parseInt(row.getCell(iPIndex));
                int teamNameIndex = section.getColumns().indexOf("TeamName");
                // The outs must be parsed before this overwrite, because afterwards the cell holds
                // the formatted innings text.
                row.setCell(iPIndex, GameUtils.formatInnings(outs));
                // Without roles, the TeamName cell keeps the single space from the query.
                if (player.getRoles() != null) {
                    row.setCell(teamNameIndex, player.getRoles().getName());
                }
            }
        }
    }
}
