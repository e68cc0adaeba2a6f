package app.reports;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows season pitching lines for the players that statsQuery selects.
 */
public final class TeamPitchingStatsReport extends PitchingReport {
    /**
     * ERA is selected as a constant 0, and IP carries the raw outs count, so a nine-inning game
     * adds 27. Position = 1 joins only matching PlayerPosition rows. ~FILTERS~ sits after the last
     * WHERE condition, so its replacement must continue that clause.
     */
    private String statsQuery =
            "SELECT Player.PlayerID, FirstName AS First, LastName AS Last, 0 AS ERA, G, GS, CG, W, L, " +
                    "SV, outs AS IP, SO, BB, " +
                    "IBB, H, Doubles, Triples, HR, " +
                    "R, ER, WP, HBP " +
                    "FROM Player, Team, League, Division, GamePitStats, PlayerPosition " +
                    "WHERE Player.GamePitStatsID = GamePitStats.GamePitStatsID " +
                    "AND Team.DivisionID = Division.DivisionID " +
                    "AND Division.LeagueID = League.LeagueID " +
                    "AND Player.PlayerID = PlayerPosition.PlayerID " +
                    "AND Position = 1 " +
                    "AND Player.TeamID = Team.TeamID ~FILTERS~ ";

    public TeamPitchingStatsReport() {
        super("Team Pitching Statistics");

        // Replaces the superclass sections with the single stats section.
        sections.clear();
        ReportTable section1 = new ReportTable("Team Pitching Stats", buildColumns(), getRowLimit(), isReady());
        sections.add(section1);
        sectionQueries.put(section1, statsQuery);
    }

    @Override
    public ColumnList buildColumns() {
        List<TableColumn2> cols = new ArrayList<>();

        // Each key names a column or alias selected by statsQuery.
        cols.add(ColumnRegistry.getInstance().getColumn("Last", true));
        cols.add(ColumnRegistry.getInstance().getColumn("First", true));
        cols.add(ColumnRegistry.getInstance().getColumn("ERA", true));
        cols.add(ColumnRegistry.getInstance().getColumn("G", true));
        cols.add(ColumnRegistry.getInstance().getColumn("GS", true));
        cols.add(ColumnRegistry.getInstance().getColumn("CG", true));
        cols.add(ColumnRegistry.getInstance().getColumn("W", true));
        cols.add(ColumnRegistry.getInstance().getColumn("L", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SV", true));
        cols.add(ColumnRegistry.getInstance().getColumn("IP", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SO", true));
        cols.add(ColumnRegistry.getInstance().getColumn("BB", true));
        cols.add(ColumnRegistry.getInstance().getColumn("IBB", true));
        cols.add(ColumnRegistry.getInstance().getColumn("H", true));
        cols.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        cols.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        cols.add(ColumnRegistry.getInstance().getColumn("HR", true));
        cols.add(ColumnRegistry.getInstance().getColumn("R", true));
        cols.add(ColumnRegistry.getInstance().getColumn("ER", true));
        cols.add(ColumnRegistry.getInstance().getColumn("WP", true));
        cols.add(ColumnRegistry.getInstance().getColumn("HBP", true));

        return new ColumnList(cols);
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean isFilterable() {
        return false;
    }

    @Override
    public boolean isGroupable() {
        return true;
    }

    @Override
    public boolean hasSummary() {
        return true;
    }

    @Override
    public boolean hasTotalRow() {
        return true;
    }

    @Override
    protected boolean hidesEmptySections() {
        return true;
    }
}
