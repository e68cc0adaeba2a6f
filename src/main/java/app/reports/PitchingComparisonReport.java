package app.reports;

import app.Main;
import app.util.GameUtils;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists each pitcher on the selected team as one row. The SHADE columns repeat the pitching fields
 * but are filled from fielding stats.
 */
public final class PitchingComparisonReport extends Report {
    /**
     * runQueries adds one row per pitcher after the superclass has run this query.
     */
    private String comparisonQuery =
            "SELECT * " +
                    "FROM Player " +
                    "WHERE PlayerID = -100;";

    public PitchingComparisonReport() {
        super("Team Pitching Comparison");

        // Drops the sections the superclass set up, so this report has exactly one, which
        // runQueries reaches as sections.get(0).
        sections.clear();
        ReportTable section1 = new ReportTable("", buildColumns(), getRowLimit(), isReady());
        sections.add(section1);
        // Field initializers have run by this point, so comparisonQuery is set when it is mapped.
        sectionQueries.put(section1, comparisonQuery);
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
    public ColumnList buildColumns() {
        List<TableColumn2> cols = new ArrayList<>();

        cols.add(ColumnRegistry.getInstance().getColumn("Last", true));
        cols.add(ColumnRegistry.getInstance().getColumn("First", true));
        cols.add(ColumnRegistry.getInstance().getColumn("ERA", true));
        cols.add(ColumnRegistry.getInstance().getColumn("R", true));
        cols.add(ColumnRegistry.getInstance().getColumn("ER", true));
        cols.add(ColumnRegistry.getInstance().getColumn("IP", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SV", true));
        cols.add(ColumnRegistry.getInstance().getColumn("CG", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SO", true));
        cols.add(ColumnRegistry.getInstance().getColumn("BB", true));
        cols.add(ColumnRegistry.getInstance().getColumn("H", true));
        cols.add(ColumnRegistry.getInstance().getColumn("Doubles", true));
        cols.add(ColumnRegistry.getInstance().getColumn("Triples", true));
        cols.add(ColumnRegistry.getInstance().getColumn("HR", true));

        // runQueries matches these keys literally. A key that differs there gets an empty cell,
        // not an error.
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEERA", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADER", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEER", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEIP", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADESV", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADECG", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADESO", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEBB", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEH", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEDoubles", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADETriples", true));
        cols.add(ColumnRegistry.getInstance().getColumn("SHADEHR", true));

        return new ColumnList(cols);
    }

    @Override
    protected void computeStats() {
        // This report has no computed statistics.
    }

    @Override
    protected boolean hidesEmptySections() {
        return true;
    }

    @Override
    protected void runQueries() throws ClassNotFoundException, SQLException {
        // Superclass work runs first, and the loop below then appends rows to the same section.
        super.runQueries();

        try {
            // With no team, the section keeps its empty title and gets no rows here.
            Team team = getTeam();

            if (team != null) {
                sections.get(0).setTitle(team.getTeamTag());

                // r must equal the index of the row added for the current player. It starts at 0
                // and rises once per added row, which holds while the row list starts empty.
                int r = 0;
                List<Player> rosterList = Main.getLibrary().getPlayers(team, true);
                for (Player player : rosterList) {
                    // Only players holding the pitcher position get a row. Others are skipped
                    // without advancing r.
                    if (player.getPositions().hasPosition(Position.Pitcher)) {
                        sections.get(0).getRows().add(new ReportRow());

                        // Cells are added in column order, so each cell's index matches its
                        // column's index.
                        for (TableColumn2 column : sections.get(0).getColumns()) {
                            ReportRow row = sections.get(0).getRows().get(r);

                            Player target = player;
                            TableColumn2 col = column;

                            // Stays empty for a key not listed below, so every column still
                            // receives one cell and later cells stay aligned.
                            String value = "";

                            if (col.getKey().equals("Last")) {
                                value = target.getLastName();
                            } else if (col.getKey().equals("First")) {
                                value = target.getFirstName();
                            } else if (col.getKey().equals("ERA")) {
                                value = target.getPitStats().getEra() + "";
                            } else if (col.getKey().equals("R")) {
                                value = target.getPitStats().getRuns() + "";
                            } else if (col.getKey().equals("ER")) {
                                value = target.getPitStats().getEarnedRuns() + "";
                            } else if (col.getKey().equals("IP")) {
                                value = target.getPitStats().getInningsPitched() + "";
                            } else if (col.getKey().equals("SV")) {
                                value = target.getPitStats().getSaves() + "";
                            } else if (col.getKey().equals("CG")) {
                                value = target.getPitStats().getCompleteGames() + "";
                            } else if (col.getKey().equals("SO")) {
                                value = target.getPitStats().getStrikeouts() + "";
                            } else if (col.getKey().equals("BB")) {
                                value = target.getPitStats().getWalks() + "";
                            } else if (col.getKey().equals("H")) {
                                value = target.getPitStats().getHits() + "";
                            } else if (col.getKey().equals("Doubles")) {
                                value = target.getPitStats().getDoubles() + "";
                            } else if (col.getKey().equals("Triples")) {
                                value = target.getPitStats().getTriples() + "";
                            } else if (col.getKey().equals("HR")) {
                                value = target.getPitStats().getHomeRuns() + "";
                            } else if (col.getKey().equals("SHADEERA")) {
                                value = target.getFieldingStats().getEra() + "";
                            } else if (col.getKey().equals("SHADER")) {
                                value = target.getFieldingStats().getRuns() + "";
                            } else if (col.getKey().equals("SHADEER")) {
                                value = target.getFieldingStats().getEarnedRuns() + "";
                            } else if (col.getKey().equals("SHADEIP")) {
                                value = target.getFieldingStats().getInningsPitched() + "";
                            } else if (col.getKey().equals("SHADESV")) {
                                value = target.getFieldingStats().getSaves() + "";
                            } else if (col.getKey().equals("SHADECG")) {
                                value = target.getFieldingStats().getCompleteGames() + "";
                            } else if (col.getKey().equals("SHADESO")) {
                                value = target.getFieldingStats().getStrikeouts() + "";
                            } else if (col.getKey().equals("SHADEBB")) {
                                value = target.getFieldingStats().getWalks() + "";
                            } else if (col.getKey().equals("SHADEH")) {
                                value = target.getFieldingStats().getHits() + "";
                            } else if (col.getKey().equals("SHADEDoubles")) {
                                value = target.getFieldingStats().getDoubles() + "";
                            } else if (col.getKey().equals("SHADETriples")) {
                                value = target.getFieldingStats().getTriples() + "";
                            } else if (col.getKey().equals("SHADEHR")) {
                                value = target.getFieldingStats().getHomeRuns() + "";
                            }

                            row.addCell(value);
                        }

                        r++;
                    }
                }
            }
        } catch (Exception e) {
            GameUtils.showError(e, "Error loading batting comparison report.");
        }
    }
}
