package app.reports;

import baseball.models.Position;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RealLifeFieldingExport extends Report {
    /**
     * The constructor fills %d with the position code. Player.PlayerID is qualified because
     * PlayerPosition also has a PlayerID column. The query returns one row for each player listed
     * at that position.
     */
    private String query = "SELECT Player.PlayerID, (FirstName || ' ' || LastName) AS Player, Player.Year, TeamTag AS TeamName, Chances AS CH, Errors AS E FROM Player, Team, PlayerPosition WHERE Player.PlayerID = PlayerPosition.PlayerID AND PlayerPosition.Position = %d AND Player.TeamID = Team.TeamID ORDER BY LastName";

    public RealLifeFieldingExport(Position position) {
        super("Export: Real-Life Library Fielding (" + position.toString() + ")");
        // Formatting must come before the query is registered, or the literal %d would be sent to
        // the database.
        this.query = String.format(this.query, new Object[]{position.getCode()});
        sections.clear();
        ColumnList columns = buildColumns();
        ReportTable section = new ReportTable("", columns, -1, isReady());
        sections.add(section);
        sectionQueries.put(section, query);
    }

    @Override
    public final ColumnList buildColumns() {
        // No PlayerID column is needed because this export has no per-row lookup; cells stay as
        // the query returned them.
        List columns = new ArrayList();
        columns.add(ColumnRegistry.getInstance().getColumn("Player", true));
        columns.add(ColumnRegistry.getInstance().getColumn("Year", true));
        columns.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
        columns.add(ColumnRegistry.getInstance().getColumn("CH", true));
        columns.add(ColumnRegistry.getInstance().getColumn("E", true));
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
        Iterator sectionIterator = this.sections.iterator();

        while (sectionIterator.hasNext()) {
            ReportTable section = (ReportTable) sectionIterator.next();
            section.getTotals().clear();
        }

    }
}
