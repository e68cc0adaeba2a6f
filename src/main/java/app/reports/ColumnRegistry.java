package app.reports;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds one prototype column per key. Reports get copies through getColumn, so setting the sort
 * flag on a copy leaves the registered entry unchanged.
 */
public final class ColumnRegistry {
    private static ColumnRegistry instance;

    private Map columns;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static ColumnRegistry getInstance() {
        if (instance == null) {
            instance = new ColumnRegistry();
        }
        return instance;
    }

    private ColumnRegistry() {
        // Each formatter below is built once and shared by every column that names it.
        FormattedCell textFormatter = new FormattedCell("%s");
        // The ".000" pattern drops the leading zero: 0.2857 prints as ".286".
        DecimalFormatter avgFormatter = new DecimalFormatter(new DecimalFormat(".000"));
        ShadedFormatter shadedAvgFormatter = new ShadedFormatter(new DecimalFormatter(new DecimalFormat(".000")));
        // Two decimals with a leading digit: 3.456 prints as "3.46".
        DecimalFormatter eraFormatter = new DecimalFormatter(new DecimalFormat("0.00"));
        ShadedFormatter shadedEraFormatter = new ShadedFormatter(new DecimalFormatter(new DecimalFormat("0.00")));
        DashZeroFormatter gamesFormatter = new DashZeroFormatter(new DecimalFormat("0.0"));
        // One decimal: 12.34 prints as "12.3".
        DecimalFormatter ipFormatter = new DecimalFormatter(new DecimalFormat("0.0"));
        ShadedFormatter shadedIpFormatter = new ShadedFormatter(new DecimalFormatter(new DecimalFormat("0.0")));
        OveruseFormatter usageFormatter = new OveruseFormatter();
        IntegerFormatter integerFormatter = new IntegerFormatter();
        ShadedFormatter shadedIntegerFormatter = new ShadedFormatter(new IntegerFormatter());
        // Same pattern as the average formatter, so PCT-style columns print fractions such as
        // ".500", not percentages.
        DecimalFormatter percentageFormatter = new DecimalFormatter(new DecimalFormat(".000"));
        ResultColorizer resultColorizer = new ResultColorizer();
        BooleanFormatter booleanFormatter = new BooleanFormatter();

        // Arguments are key, header label, width, type, formatter and sort flag. getColumn always
        // replaces the sort flag given here with its own argument.
        this.columns = new HashMap<String, TableColumn2>();
        // The exports parse this column's cells as integers to look up players.
        this.columns.put("PlayerID", new TableColumn2("PlayerID", "Player ID", 4, ColumnType.integer, integerFormatter, true));
        this.columns.put("Last", new TableColumn2("Last", "Last", 15, ColumnType.text, textFormatter, true));
        this.columns.put("First", new TableColumn2("First", "First", 10, ColumnType.text, textFormatter, true));
        this.columns.put("Player", new TableColumn2("Player", "Player", 25, ColumnType.text, textFormatter, true));
        this.columns.put("TeamName", new TableColumn2("TeamName", "Team", 25, ColumnType.text, textFormatter, true));
        this.columns.put("Year", new TableColumn2("Year", "Year", 10, ColumnType.text, textFormatter, true));
        // A later put for Pos replaces this entry, so getColumn never returns it.
        this.columns.put("Pos", new TableColumn2("Pos", "Pos", 2, ColumnType.integer, integerFormatter, true));
        this.columns.put("Age", new TableColumn2("Age", "Age", 3, ColumnType.integer, integerFormatter, true));
        // SH is put three times with the same arguments. Only the last put takes effect, so
        // changes must go there.
        this.columns.put("SH", new TableColumn2("SH", "SH", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("SO", new TableColumn2("SO", "SO", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("BB", new TableColumn2("BB", "BB", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("IBB", new TableColumn2("IBB", "IBB", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("SH", new TableColumn2("SH", "SH", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("AB", new TableColumn2("AB", "AB", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("Doubles", new TableColumn2("Doubles", "2B", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("Triples", new TableColumn2("Triples", "3B", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("HR", new TableColumn2("HR", "HR", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("R", new TableColumn2("R", "R", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("RBI", new TableColumn2("RBI", "RBI", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("SB", new TableColumn2("SB", "SB", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("CS", new TableColumn2("CS", "CS", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("SH", new TableColumn2("SH", "SH", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("SF", new TableColumn2("SF", "SF", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("CH", new TableColumn2("CH", "CH", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("E", new TableColumn2("E", "E", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("G", new TableColumn2("G", "G", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("PB", new TableColumn2("PB", "PB", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("HBP", new TableColumn2("HBP", "HBP", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("ERA", new TableColumn2("ERA", "ERA", 6, ColumnType.decimal, eraFormatter, true));
        this.columns.put("SV", new TableColumn2("SV", "SV", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("ER", new TableColumn2("ER", "ER", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("IP", new TableColumn2("IP", "IP", 6, ColumnType.decimal, ipFormatter, true));
        this.columns.put("CG", new TableColumn2("CG", "CG", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("GS", new TableColumn2("GS", "GS", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("WP", new TableColumn2("WP", "WP", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("AVE", new TableColumn2("AVE", "AVE", 6, ColumnType.decimal, avgFormatter, true));
        this.columns.put("OBP", new TableColumn2("OBP", "OBP", 6, ColumnType.decimal, avgFormatter, true));
        this.columns.put("OPS", new TableColumn2("OPS", "OPS", 6, ColumnType.decimal, avgFormatter, true));
        this.columns.put("SLG", new TableColumn2("SLG", "SLG", 6, ColumnType.decimal, avgFormatter, true));
        this.columns.put("H", new TableColumn2("H", "H", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("W", new TableColumn2("W", "W", 5, ColumnType.integer, integerFormatter, true));
        this.columns.put("L", new TableColumn2("L", "L", 5, ColumnType.integer, integerFormatter, true));
        // GB is the only column that uses gamesFormatter.
        this.columns.put("GB", new TableColumn2("GB", "GB", 5, ColumnType.decimal, gamesFormatter, true));
        this.columns.put("PCT", new TableColumn2("PCT", "PCT", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("L10", new TableColumn2("L10", "L10", 5, ColumnType.text, textFormatter, true));
        this.columns.put("STRK", new TableColumn2("STRK", "STRK", 5, ColumnType.text, textFormatter, true));
        this.columns.put("HOME", new TableColumn2("HOME", "HOME", 7, ColumnType.text, textFormatter, true));
        this.columns.put("AWAY", new TableColumn2("AWAY", "AWAY", 7, ColumnType.text, textFormatter, true));
        // HITSTRK shows the same STRK header as the STRK column; only the key tells them apart.
        this.columns.put("HITSTRK", new TableColumn2("HITSTRK", "STRK", 5, ColumnType.integer, integerFormatter, true));
        // Per-nine and ratio columns reuse the one-decimal IP formatter, so 7.26 prints as "7.3".
        this.columns.put("SO9", new TableColumn2("SO9", "SO/9", 6, ColumnType.decimal, ipFormatter, true));
        this.columns.put("BB9", new TableColumn2("BB9", "BB/9", 6, ColumnType.decimal, ipFormatter, true));
        this.columns.put("H9", new TableColumn2("H9", "H/9", 6, ColumnType.decimal, ipFormatter, true));
        this.columns.put("BBSO", new TableColumn2("BBSO", "BB/SO", 6, ColumnType.decimal, ipFormatter, true));
        this.columns.put("Result", new TableColumn2("Result", "Result", 7, ColumnType.text, resultColorizer, true));
        this.columns.put("Starter", new TableColumn2("Starter", "Starter", 25, ColumnType.text, textFormatter, true));
        this.columns.put("Pitcher", new TableColumn2("Pitcher", "Pitcher", 25, ColumnType.text, textFormatter, true));
        this.columns.put("Date", new TableColumn2("Date", "Date", 11, ColumnType.text, textFormatter, true));
        // Looked up as AwayTeam, but the column's own key is Away, and that is what getKey
        // returns. HomeTeam below works the same way.
        this.columns.put("AwayTeam", new TableColumn2("Away", "Away", 10, ColumnType.text, textFormatter, true));
        this.columns.put("HomeTeam", new TableColumn2("Home", "Home", 10, ColumnType.text, textFormatter, true));
        this.columns.put("Win", new TableColumn2("Win", "Win", 15, ColumnType.text, textFormatter, true));
        this.columns.put("Loss", new TableColumn2("Loss", "Loss", 15, ColumnType.text, textFormatter, true));
        this.columns.put("Save", new TableColumn2("Save", "Save", 15, ColumnType.text, textFormatter, true));
        this.columns.put("Events", new TableColumn2("Events", "Events", 50, ColumnType.text, textFormatter, true));
        this.columns.put("DayNight", new TableColumn2("DayNight", "Day/Night", 6, ColumnType.text, textFormatter, true));
        this.columns.put("FromTeam", new TableColumn2("FromTeam", "From", 20, ColumnType.text, textFormatter, true));
        this.columns.put("ToTeam", new TableColumn2("ToTeam", "To", 20, ColumnType.text, textFormatter, true));
        this.columns.put("Details", new TableColumn2("Details", "Details", 20, ColumnType.text, textFormatter, true));
        // "true" in any letter case renders Yes; every other value renders No.
        this.columns.put("Executed", new TableColumn2("Executed", "Executed", 20, ColumnType.text, booleanFormatter, true));
        this.columns.put("Usage", new TableColumn2("Usage", "Usage", 6, ColumnType.decimal, usageFormatter, true));
        // Shares the PCT header with the PCT column but uses the integer formatter.
        this.columns.put("SpotChance", new TableColumn2("SpotChance", "PCT", 6, ColumnType.decimal, integerFormatter, true));
        this.columns.put("Strategy", new TableColumn2("Strategy", "Strategy", 25, ColumnType.text, textFormatter, true));
        this.columns.put("Tendency", new TableColumn2("Tendency", "Tendency", 25, ColumnType.text, textFormatter, true));
        this.columns.put("Num", new TableColumn2("Num", "#", 2, ColumnType.integer, integerFormatter, true));
        // This is the Pos entry getColumn returns: text, three wide, replacing the integer entry
        // above.
        this.columns.put("Pos", new TableColumn2("Pos", "Pos", 3, ColumnType.text, textFormatter, true));
        this.columns.put("Throws", new TableColumn2("Throws", "Throws", 7, ColumnType.text, textFormatter, true));
        this.columns.put("Bats", new TableColumn2("Bats", "Bats", 5, ColumnType.text, textFormatter, true));
        // DRAT uses the two-decimal ERA pattern.
        this.columns.put("DRAT", new TableColumn2("DRAT", "DRAT", 7, ColumnType.decimal, eraFormatter, true));
        this.columns.put("DUR", new TableColumn2("DUR", "DUR", 4, ColumnType.text, textFormatter, true));
        // Rate columns use the ".000" pattern, so 0.25 prints as ".250".
        this.columns.put("OUTPCT", new TableColumn2("OUTPCT", "OUT%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("SOPCT", new TableColumn2("SOPCT", "SO%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("BBPCT", new TableColumn2("BBPCT", "BB%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("SINGLEPCT", new TableColumn2("SINGLEPCT", "1B%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("DOUBLEPCT", new TableColumn2("DOUBLEPCT", "2B%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("TRIPLEPCT", new TableColumn2("TRIPLEPCT", "3B%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("HRPCT", new TableColumn2("HRPCT", "HR%", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("BNT", new TableColumn2("BNT", "BNT", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("STL", new TableColumn2("STL", "STL", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("FLD", new TableColumn2("FLD", "FLD", 6, ColumnType.decimal, percentageFormatter, true));
        this.columns.put("LD", new TableColumn2("LD", "LD", 6, ColumnType.decimal, percentageFormatter, true));

        // SHADE keys mirror plain stat columns under SIM- headers and wrap the matching pattern in
        // ShadedFormatter.
        this.columns.put("SHADEAVE", new TableColumn2("SHADEAVE", "SIM-AVE", 8, ColumnType.decimal, shadedAvgFormatter, true));
        this.columns.put("SHADEOBP", new TableColumn2("SHADEOBP", "SIM-OBP", 8, ColumnType.decimal, shadedAvgFormatter, true));
        this.columns.put("SHADEOPS", new TableColumn2("SHADEOPS", "SIM-OPS", 8, ColumnType.decimal, shadedAvgFormatter, true));
        this.columns.put("SHADESLG", new TableColumn2("SHADESLG", "SIM-SLG", 8, ColumnType.decimal, shadedAvgFormatter, true));

        this.columns.put("SHADESO", new TableColumn2("SHADESO", "SIM-SO", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEBB", new TableColumn2("SHADEBB", "SIM-BB", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEAB", new TableColumn2("SHADEAB", "SIM-AB", 5, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEH", new TableColumn2("SHADEH", "SIM-H", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEDoubles", new TableColumn2("SHADEDoubles", "SIM-2B", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADETriples", new TableColumn2("SHADETriples", "SIM-3B", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEHR", new TableColumn2("SHADEHR", "SIM-HR", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADESB", new TableColumn2("SHADESB", "SIM-SB", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADECS", new TableColumn2("SHADECS", "SIM-CS", 7, ColumnType.integer, shadedIntegerFormatter, true));

        this.columns.put("SHADEERA", new TableColumn2("SHADEERA", "SIM-ERA", 8, ColumnType.decimal, shadedEraFormatter, true));
        this.columns.put("SHADER", new TableColumn2("SHADER", "SIM-R", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEER", new TableColumn2("SHADEER", "SIM-ER", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADEIP", new TableColumn2("SHADEIP", "SIM-IP", 8, ColumnType.integer, shadedIpFormatter, true));
        this.columns.put("SHADESV", new TableColumn2("SHADESV", "SIM-SV", 7, ColumnType.integer, shadedIntegerFormatter, true));
        this.columns.put("SHADECG", new TableColumn2("SHADECG", "SIM-CG", 7, ColumnType.integer, shadedIntegerFormatter, true));
    }

    // Returns a copy of the registered column so callers can change its sort flag.
    public final TableColumn2 getColumn(String key, boolean sortable) {
        // An unknown key throws Error, not Exception. A misspelled key in a report's column list
        // therefore fails while that report is being built and is not caught by catch (Exception)
        // blocks.
        if (!this.columns.containsKey(key)) {
            throw new Error("Invalid column id " + key);
        }
        // The copy shares the registered formatter instance.
        TableColumn2 column = new TableColumn2((TableColumn2) this.columns.get(key));
        column.setSortable(sortable);
        return column;
    }
}
