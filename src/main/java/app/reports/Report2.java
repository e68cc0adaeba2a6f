package app.reports;

import baseball.models.Division;
import baseball.models.League;
import baseball.models.Team;

import java.io.IOException;
import java.sql.SQLException;

/**
 * Contract for a report: flags for how it may be used, scope setters, and query and export entry
 * points.
 */
public interface Report2 {
    public void runQuery() throws ClassNotFoundException, SQLException;

    public String getName();

    public String getDescription();

    public String getKey();

    public boolean isEditable();

    public boolean isFilterable();

    public boolean isGroupable();

    public boolean hasSummary();

    public boolean hasTotalRow();

    public void setLeague(League l);

    public void setDivision(Division d);

    public void setTeam(Team t);

    public void setLimit(int limit);

    public void setSelectable(boolean selectable);

    public int getRowLimit();

    public String getQuery();

    public boolean isReady();

    public ColumnList getColumnList();

    /**
     * Declared to throw IOException because it writes to disk.
     */
    public void export() throws IOException;

    public ColumnList buildColumns();
}
