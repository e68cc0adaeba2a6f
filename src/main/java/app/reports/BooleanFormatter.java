package app.reports;

public final class BooleanFormatter implements StatFormatter {
    @Override
    public final String formatValue(String value, boolean html) {
        // Only "true", in any letter case, gives Yes; any other text gives No.
        if (html) {
            if (value.equalsIgnoreCase("true"))
                return "<span class='executedColor'>Yes</span>";
            else
                return "No";
        } else {
            if (value.equalsIgnoreCase("true"))
                return "Yes";
            else
                return "No";
        }
    }
}
