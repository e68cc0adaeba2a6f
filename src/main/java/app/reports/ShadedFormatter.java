package app.reports;

/**
 * Adds a visual shade marker to values flagged for shading.
 */
public final class ShadedFormatter implements StatFormatter
{
	private StatFormatter inner;

	public ShadedFormatter(StatFormatter inner)
	{
		this.inner = inner;
	}

	public final String formatValue(String val, boolean useColor)
	{
		// The inner formatter runs first, so its markup ends up inside the columnShade span.
		String base = this.inner.formatValue(val, useColor);
		if (useColor)
		{
			base =
					"<span class='columnShade'>" + base + "</span>";
		}
		return base;
	}
}
