package app.reports;

public final class IntegerFormatter implements StatFormatter {
    public IntegerFormatter() {}

    @Override
    public final String formatValue(String s, boolean percent) {
        // Blank input counts as zero.
        if (s.trim().length() == 0)
            s = "0.0";
        double d = Double.parseDouble(s);
        // The cast truncates toward zero: "3.7" gives 3, "-2.5" gives -2. The percent flag is
        // ignored.
        int i = (int)d;
        return i + "";
    }
}
