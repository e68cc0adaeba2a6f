package app.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * Exports entire real-life pitching library
 */
public final class ExportRealLifePitching extends Report {

    private String query;

    public ExportRealLifePitching() {
        super("Export: Real-Life Library Pitching");
        // Rows join each player to his team and combined pitching stats. Players without both are
        // left out.
        this.query = "SELECT PlayerID, (FirstName || ' ' || LastName) AS Player, Age, Player.Year, TeamTag AS TeamName, " +
            "G, GS, CG, SV, IP, H, R, ER, HR, BB, SO FROM Player, Team, PitcherStats WHERE Player.CombinedPitStatsID = PitcherStats.PitcherStatsID " +
            "AND Player.TeamID = Team.TeamID ORDER BY LastName";

        sections.clear();
        // -1 here matches getRowLimit below, so the section and the report use the same limit.
        ReportTable table = new ReportTable("", buildColumns(), -1, isReady());
        this.sections.add(table);
        // The section is the key to its query, so this same table object must be the one kept in
        // sections.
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
}
