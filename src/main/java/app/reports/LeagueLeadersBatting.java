package app.reports;

import app.Main;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One LeaderTable section per stat. Rate stats need a minimum of plate appearances.
 */
public class LeagueLeadersBatting extends Report {

    public LeagueLeadersBatting(String title) {
        super(title);
        rowLimit = 3;
        setLimit(4);
        setSelectable(false);
        buildTitle();
    }

    public LeagueLeadersBatting() {
        this("League Leaders in Batting");
    }

    protected final void buildTitle() {
        sections.clear();
        // Adding 0.0 forces real division. For SLG, with H=150, 2B=30, 3B=5, HR=20, AB=500:
        // singles are 95, total bases are 250, so SLG is 0.500.
        addLeaderboard("AVE",  "round(H/(AB+0.0), 3)" , "AVE", "DESC");
        addLeaderboard("OBP", "round((H+BB)/(AB+BB+0.0), 3)", "OBP", "DESC");
        addLeaderboard("SLG", "round( ( (H-Doubles-Triples-HR)+(2*Doubles)+(3*Triples)+(4*HR) )  / (AB+0.0) , 3)", "SLG", "DESC");
        addLeaderboard("HR", "HR", "HR", "DESC");
        addLeaderboard("RBI", "RBI", "RBI", "DESC");
        addLeaderboard("BB", "BB", "BB", "DESC");
        addLeaderboard("IBB", "IBB", "IBB", "DESC");
        addLeaderboard("H", "H", "H", "DESC");
        addLeaderboard("2B", "Doubles", "Doubles", "DESC");
        addLeaderboard("3B", "Triples", "Triples", "DESC");
        addLeaderboard("R", "R", "R", "DESC");
        addLeaderboard("SO", "SO", "SO", "DESC");
        addLeaderboard("SH", "SH", "SH", "DESC");
        addLeaderboard("SF", "SF", "SF", "DESC");
        addLeaderboard("SB", "SB", "SB", "DESC");
        addLeaderboard("E", "E", "E", "DESC");

        // Both streak boards use the HITSTRK column, so each query aliases its own expression to
        // that same key.
        addLeaderboard("Hit Streak", "HitStreak", "HITSTRK", "DESC");
        addLeaderboard("Max Hit Streak", "MaxHitStreak", "HITSTRK", "DESC");
    }

    @Override
    protected final void computeStats() {
        Iterator iter = sections.iterator();
        while (iter.hasNext()) {
            ReportTable table = (ReportTable)iter.next();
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
    }

    @Override
    public final int getRowLimit() {
        return 3;
    }

    @Override
    public final String getSectionQuery(ReportTable section) throws ClassNotFoundException, SQLException {
        // Non-rate boards keep 0, so the filter becomes (AB + BB) >= 0.0.
        int workouts = 0;
        // rate stats require at least 3.1 (AB + BB) per game count from the library
        if (section.getTitle().equals("AVE") || section.getTitle().equals("OBP") ||
            section.getTitle().equals("SLG") || section.getTitle().equals("OPS"))
            workouts = Main.getLibrary().getMaxGames();
        // Example: 162 games gives a minimum of 502.2. Only ~LIMIT~ is replaced here.
        return ((String)sectionQueries.get(section)).replace("~LIMIT~", (workouts * 3.1) + "");
    }

    @Override
    protected final void runQueries() throws ClassNotFoundException, SQLException {
        super.runQueries();
    }

    protected void addLeaderboard(String displayTitle, String query, String key, String direction) {
        List columns = new ArrayList();
        columns.add(ColumnRegistry.getInstance().getColumn("Last", true));
        columns.add(ColumnRegistry.getInstance().getColumn("First", true));
        columns.add(ColumnRegistry.getInstance().getColumn("TeamName", true));
        columns.add(ColumnRegistry.getInstance().getColumn(key, true));

        // The arguments fill the template in order: expression, alias, sort key, direction, row
        // count. A '%' in the expression would break String.format.
        String sql = String.format(getQueryTemplate(),
            query, key, key, direction, Integer.valueOf(10));

        ColumnList columnList = new ColumnList(columns);
        // SQL returns up to 10 rows, while the table is built with limit 3. A direction starting
        // with "A" marks the table ascending.
        ReportTable table = new LeaderTable(displayTitle, columnList, 3, direction.startsWith("A"));
        sections.add(table);
        this.sectionQueries.put(table, sql);
    }

    /**
     * ~LIMIT~ and ~FILTERS~ contain no '%', so they pass through String.format unchanged.
     */
    protected String getQueryTemplate() {
        return "SELECT DISTINCT PlayerID, LastName AS Last, FirstName AS First, TeamName, %s AS %s FROM Player, Team, Division, League, GameBatStats " +
            "WHERE  (AB + BB) >= ~LIMIT~ AND Player.GameBatStatsID = GameBatStats.GameBatStatsID AND Player.TeamID = Team.TeamID AND Team.DivisionID = Division.DivisionID AND " +
            "Division.LeagueID = League.LeagueID ~FILTERS~ ORDER BY %s %s LIMIT %d";
    }
}
