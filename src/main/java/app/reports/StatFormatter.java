package app.reports;

/**
 * Formats a stat held as text for display. Implementations may ignore the percent flag.
 */
public interface StatFormatter {
    public String formatValue(String s, boolean percent);
}
