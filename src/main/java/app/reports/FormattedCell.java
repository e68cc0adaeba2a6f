package app.reports;

/**
 * A class to implement formatted report table cells.
 *
 */
public final class FormattedCell implements StatFormatter
{
    /**
     * The string format.
     */
    private String pattern;

    /**
     * Sets up the formatter.
     *
     * @param aPattern the format string.
     */
    public FormattedCell(final String aPattern)
    {
        pattern = aPattern;
    }

    /**
     * Returns the formatted cell.
     *
     * @param value the cell value.
     * @param forHtml whether to generate HTML content or text.
     *
     * @return the formatted cell value.
     */
    @Override
    public final String formatValue(final String value, final boolean forHtml)
    {
        // The forHtml flag is not used, so HTML and text output both get the pattern applied with
        // the value as its only argument.
        return String.format(pattern, value);
    }
}
