package app.reports;

import java.text.DecimalFormat;

/**
 * Formatter that displays 0.0 as a dash instead of 0.0.
 *
 */
public final class DashZeroFormatter extends DecimalFormatter {

    public DashZeroFormatter(DecimalFormat format) {
        super(format);
    }

    /**
     * Only the exact text "0.0" becomes a dash. "0" or "0.00" still go to the decimal format.
     */
    @Override
    public final String formatValue(String value, boolean adjust) {
        if (value.equalsIgnoreCase("0.0"))
            return "-";
        else
            return super.formatValue(value, adjust);
    }
}
