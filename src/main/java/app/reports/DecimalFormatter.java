package app.reports;

import java.text.DecimalFormat;

public class DecimalFormatter implements StatFormatter {
    private DecimalFormat formatter;

    public DecimalFormatter(DecimalFormat format) {
        this.formatter = format;
    }

    @Override
    public String formatValue(String value, boolean html) {
        // Blank or whitespace-only cells are treated as zero instead of failing parseDouble.
        if (value.trim().isEmpty()) value = "0.0";
        double dVal = Double.parseDouble(value);
        return formatter.format(dVal);
    }
}
