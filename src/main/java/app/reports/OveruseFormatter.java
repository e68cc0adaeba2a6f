package app.reports;

import baseball.models.LibraryOptions;

public final class OveruseFormatter implements StatFormatter {
	public final String formatValue(String val, boolean useColor) {
		// Blank input counts as "0.0" so parseDouble cannot fail on it.
		if (val.trim().isEmpty()) val = "0.0";

		int MAX_OVERCOLOR =
			LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);

		double dVal = Double.parseDouble(val);

		if (useColor) {
			// Values at or above the configured maximum (default 110) get the overUse style.
			if (dVal >= MAX_OVERCOLOR) return "<span class='overUse'>" + val + "</span>";
			else return val;
		}
		return val;
	}
}
