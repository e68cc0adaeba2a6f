package app.reports;

import app.Main;
import app.util.GameUtils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one small table per statistic, each with its own query. Rate stats turn outs into innings
 * with outs/3.0: 6 ER over 54 outs is 18 innings, and 6*9/18 gives an ERA of 3.0, rounded to three
 * places.
 */
public class PitchingLeadersReport extends Report {
    public PitchingLeadersReport() {
        this("League Leaders in Pitching");
    }

    public PitchingLeadersReport(final String name) {
        super(name);

        // Index 3 is the statistic column, since each table lists Last, First, TeamName and then
        // the stat.
        this.sortIndex = 3;
        this.setLimit(4);
        this.setSelectable(false);

        // Remove the default sections
        this.sections.clear();

        // Earned Run Average (ASC) - outs is used for IP.
        this.addColumn("ERA", "round((ER*9.0)/(outs/3.0), 3)", "ERA", "ASC");
        // Strikeouts per Nine Innings (DESC)
        this.addColumn("SO/9", "round((SO*9.0)/(outs/3.0), 3)", "SO9", "DESC");
        // Walks per Nine Innings (ASC)
        this.addColumn("BB/9", "round((BB*9.0)/(outs/3.0), 3)", "BB9", "ASC");
        // Hits per Nine Innings (ASC)
        this.addColumn("H/9", "round((H*9.0)/(outs/3.0), 3)", "H9", "ASC");
        // Walk-to-Strikeout Ratio (ASC)
        this.addColumn("BB/SO", "round(BB/(SO+0.0),3)", "BBSO", "ASC");
        // Wins (DESC)
        this.addColumn("W", "W", "W", "DESC");
        // Saves (DESC)
        this.addColumn("SV", "SV", "SV", "DESC");
        // Innings Pitched (DESC)
        this.addColumn("IP", "outs", "IP", "DESC");
        // Strikeouts (DESC)
        this.addColumn("SO", "SO", "SO", "DESC");
        // Walks (DESC)
        this.addColumn("BB", "BB", "BB", "DESC");
        // Complete Games (DESC)
        this.addColumn("CG", "CG", "CG", "DESC");

    }

    @Override
    protected final void runQueries() throws ClassNotFoundException, SQLException {
        super.runQueries();

        // Format the IP section's values as innings
        ReportTable table;
        // Index 7 is the IP table because sections follow the order of the constructor's addColumn
        // calls. Inserting or reordering a call shifts it.
        table = this.sections.get(7);
        for (ReportRow row : table.getRows()) {
            double rawData;
            int wholeIp;

            // Prepare IP
            rawData = Double.parseDouble(row.getCell(3));
            // Cell 3 holds the raw out count, and the cast drops any fractional part before
            // formatting.
            wholeIp = (int) rawData;
            row.setCell(3, GameUtils.formatInnings(wholeIp));
        }
    }

    @Override
    protected final void computeStats() {
        ReportTable table;

        // Leader tables show no totals, so every table's totals are emptied.
        for (ReportTable leaderTable : this.sections) {
            table = leaderTable;
            table.getTotals().clear();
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
        return false;
    }

    @Override
    public final boolean hasTotalRow() {
        return false;
    }

    @Override
    protected final boolean hidesEmptySections() {
        return false;
    };

    @Override
    public final int getRowLimit() {
        return 3;
    }

    @Override
    public final String getSectionQuery(final ReportTable table) throws ClassNotFoundException,
            SQLException {
        final String query;
        int limit;

        limit = 0;

        // Only rate statistics use a qualifying minimum. These titles must match the addColumn
        // labels exactly.
        if (table.getTitle().equals("ERA") || table.getTitle().equals("SO/9")
                || table.getTitle().equals("BB/9") || table.getTitle().equals("H/9")
                || table.getTitle().equals("BB/SO")) {
            // The minimum is one inning per game. If getMaxGames returns 40, a pitcher needs 120
            // outs. Counting stats keep 0, which admits every pitcher.
            limit = Main.getLibrary().getMaxGames();
        }

        // The double cast writes the limit as, for example, "40.0". ~FILTERS~ is left in place for
        // later substitution.
        query = this.sectionQueries.get(table).replace("~LIMIT~", (double) limit + "");

        return query;
    }

    private void addColumn(final String label, final String exp, final String col, final String sort) {
        final String query;
        final List cols;
        final LeaderTable table;

        // Prepare columns
        cols = new ArrayList<>();
        cols.add(ColumnRegistry.getInstance().getColumn("Last", true));
        cols.add(ColumnRegistry.getInstance().getColumn("First", true));
        cols.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
        cols.add(ColumnRegistry.getInstance().getColumn(col, true));

        // Prepare query
        query = String.format(this.getQueryTemplate(), exp, col, col, sort, 10);

        // A sort starting with "A" marks the table ascending. The template is filled with the
        // expression, the alias, the ORDER BY column, the direction and a row limit of 10.
        table = new LeaderTable(label, new ColumnList(cols), 3, sort.startsWith("A"));
        this.sections.add(table);

        // Add query to the master list
        this.sectionQueries.put(table, query);
    }

    /**
     * An overriding template must keep the five format slots in this order: expression, alias,
     * sort column, direction, row limit.
     */
    protected String getQueryTemplate() {
        return "SELECT DISTINCT PlayerID, LastName AS Last, FirstName AS First, TeamName, %s AS %s FROM Player, Team, Division, League, GamePitStats WHERE (outs/3.0) >= ~LIMIT~ AND Player.GamePitStatsID = GamePitStats.GamePitStatsID AND Player.TeamID = Team.TeamID AND Team.DivisionID = Division.DivisionID AND Division.LeagueID = League.LeagueID ~FILTERS~ ORDER BY %s %s LIMIT %d";
    }
}
