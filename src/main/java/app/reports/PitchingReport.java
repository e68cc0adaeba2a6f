package app.reports;

import app.util.GameUtils;

import java.sql.SQLException;
import java.util.List;

/**
 * Abstract base class for pitching report sections.
 * Provides common stat computations for ERA and IP.
 */
public abstract class PitchingReport extends Report {
    public PitchingReport(String name) {
        super(name);
    }

    /**
     * Sums every numeric column into a totals row, then computes ERA from the summed ER and IP.
     */
    @Override
    protected final void computeStats() {
        // Each table gets a totals row whose cells line up one to one with its columns.
        List<ReportTable> vTables = this.sections;
        double erValue = 0;
        double ipValue = 0;

        for (ReportTable table : vTables) {
            ReportRow row = new ReportRow();

            double colTotal = 0.0D;
            for (int col = 0; col < table.getColumns().size(); col++) {
                for (ReportRow curRow : (List<ReportRow>) table.getRows()) {
                    // Text columns add nothing, so their total cell is "0.0" unless it is
                    // overwritten with "-" below.
                    if (table.getColumns().get(col).getType() != ColumnType.text) {
                        // IP cells hold innings notation, so they are summed as outs via
                        // inningsToOuts and converted back at the end.
                        if (table.getColumns().get(col).getKey().equals("IP")) {
                            double oldIP = Double.parseDouble(curRow.getCell(col));
                            colTotal += GameUtils.inningsToOuts(oldIP);
                        } else {
                            colTotal += Double.parseDouble(curRow.getCell(col));
                        }
                    }
                }
                // These keep the ER and IP totals for the ERA cell below.
                if (table.getColumns().get(col).getKey().equals("ER")) erValue = colTotal;
                else if (table.getColumns().get(col).getKey().equals("IP")) ipValue = colTotal;
                row.addCell(colTotal + "");
                // Reset for the next column, so each total covers only its own column.
                colTotal = 0.0D;
            }

            // A TeamName column implies a Year column, and First implies Last; otherwise indexOf
            // gives -1 and setCell throws.
            if (table.getColumns().indexOf("TeamName") >= 0) {
                row.setCell(table.getColumns().indexOf("TeamName"), "-");
                row.setCell(table.getColumns().indexOf("Year"), "-");
            } else if (table.getColumns().indexOf("First") >= 0) {
                row.setCell(table.getColumns().indexOf("First"), "-");
                row.setCell(table.getColumns().indexOf("Last"), "-");
            }

            // ipValue is a count of outs here, so it goes back through formatInnings before the
            // ERA is computed.
            double newIP = Double.parseDouble(GameUtils.formatInnings((int) ipValue));
            row.setCell(table.getColumns().indexOf("IP"), newIP + "");
            // ERA comes from the summed ER and IP, not from adding up the per-row ERA values.
            row.setCell(table.getColumns().indexOf("ERA"), GameUtils.calculateEra(erValue, newIP) + "");
            table.setTotals(row);
        }
    }

    @Override
    protected final void runQueries() throws ClassNotFoundException, SQLException {
        super.runQueries();
        for (ReportTable vdata : (List<ReportTable>) this.sections) {
            for (ReportRow row : (List<ReportRow>) vdata.getRows()) {
                int iIP = getColumnList().indexOf("IP");
                int ip = Integer.parseInt(row.getCell(iIP));
                String innings = GameUtils.formatInnings(ip);
                double dIP = Double.parseDouble(innings);
                row.setCell(iIP, innings);
                int iIER = getColumnList().indexOf("ER");
                int iER = Integer.parseInt(row.getCell(iIER));
                // getColumnList must hold IP, ER and ERA, or indexOf gives -1 and the cell access
                // throws.
                row.setCell(getColumnList().indexOf("ERA"), GameUtils.calculateEra(iER, dIP) + "");
            }
        }
    }
}
