package app.reports;

import app.Main;
import baseball.models.Player;
import app.util.GameUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Exports entire season library pitching
 */
public final class ExportSeasonPitching extends Report {

    private String query;

    public ExportSeasonPitching() {
        super("Export: Season Library Pitching");
        // IP holds the raw OUTS count here. runQueries turns it into innings text, so no other
        // code may format this cell first.
        this.query = "SELECT PlayerID, (FirstName || ' ' || LastName) AS Player, Age, Player.Year, ' ' AS TeamName, " +
            "G, GS, CG, SV, OUTS AS IP, H, R, ER, HR, BB, SO FROM Player NATURAL LEFT OUTER JOIN GamePitStats ORDER BY LastName";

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

    /**
     * Totals are only emptied, since hasTotalRow is false.
     */
    @Override
    protected final void computeStats() {
        for (ReportTable table : (List<ReportTable>) sections) {
            table.getTotals().clear();
        }
    }

    @Override
    protected final void runQueries() throws ClassNotFoundException, SQLException {
        // Runs the base query first so there are rows to rewrite.
        super.runQueries();

        // format innings and fill in team for each player per section
        Iterator iter = sections.iterator();
        while (iter.hasNext()) {
            ReportTable section = (ReportTable)iter.next();

            Iterator iter2 = section.getRows().iterator();
            while (iter2.hasNext()) {
                ReportRow row = (ReportRow)iter2.next();

                int playerID = Integer.parseInt(row.getCell(section.getColumns().indexOf("PlayerID")));
                Player p = Main.getLibrary().getPlayer(playerID);
                int ipColumn = section.getColumns().indexOf("IP");
                // This reads the outs count from the query, so it must be integer text.
                int ipValue = Integer.parseInt(row.getCell(ipColumn));
                int teamColumn = section.getColumns().indexOf("TeamName");

                // The cell changes from outs to innings text, and the outs value is gone after
                // this.
                row.setCell(ipColumn, GameUtils.formatInnings(ipValue));
                // Without roles, TeamName keeps the blank from the query.
                if (null != p.getRoles()) {
                    row.setCell(teamColumn, p.getRoles().getName());
                }
            }
        }
    }
}
