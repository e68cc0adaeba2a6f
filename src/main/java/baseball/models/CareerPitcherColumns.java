package baseball.models;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * An object for storing/loading what columns are shown in the career pitcher
 * stats table, and in what order.
 */
public final class CareerPitcherColumns {

	/**
	 * Lazily created singleton that reads its layout once from the properties file.
	 */
	private static CareerPitcherColumns instance;
	private List columns;

	/**
	 * Returns a singleton instance of this object.
	 *
	 * @return The instance.
	 */
	public static CareerPitcherColumns getInstance() {
		if (instance == null) {
			instance = new CareerPitcherColumns();
		}
		return instance;
	}

	/**
	 * Creates a new CareerPitcherColumns.
	 */
	private CareerPitcherColumns() {
		columns = new ArrayList();
		loadColumns();
	}

	private CareerPitcherColumn getColumn(int index) {
		return (CareerPitcherColumn) columns.get(index);
	}

	public final int getColumnCount() {
		return columns.size();
	}

	public final String getColumnName(int index) {
		return getColumn(index).getTitle();
	}

	public final Object getValueAt(int index, Player player) {
		return getColumn(index).getValue(player);
	}

	public final int getColumnWidth(int index) {
		return getColumn(index).getWidth();
	}

	private void loadColumns() {
		String line;
		CareerPitcherColumn column;
		BufferedReader reader = null;
		try {
			// One title per line, with the path relative to the working directory.
			reader = new BufferedReader(new FileReader("Properties/CareerPitcherTableColumns.properties"));
			line = reader.readLine();
			while (line != null) {
				// Titles match case-insensitively after trimming. Unknown lines are dropped, so a
				// file with no valid titles leaves only ID.
				column = parseColumn(line);
				if (column != null) {
					columns.add(column);
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
			// A missing or unreadable file falls back to every column from ID to ER, in enum
			// order.
			addAllColumns();
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		// Make sure that the id column has been put in the table.
		if (!columns.contains(CareerPitcherColumn.ID)) {
			// Add the id column as the first one in the table.
			columns.add(0, CareerPitcherColumn.ID);
		}
	}

	/**
	 * Converts the given String to a CareerPitcherColumn object.
	 *
	 * @param columnName
	 *            The name of the column to be converted.
	 * @return The CareerPitcherColumn, or null if the name was invalid.
	 */
	private static CareerPitcherColumn parseColumn(String columnName) {
		CareerPitcherColumn result = null;
		// Only constants from ID to ER are recognized.
		for (CareerPitcherColumn col : EnumSet.range(CareerPitcherColumn.ID, CareerPitcherColumn.ER)) {
			if (col.getTitle().toUpperCase().equals(columnName.trim().toUpperCase())) {
				result = col;
				break;
			}
		}
		return result;
	}

	/**
	 * Adds all columns to the list.
	 */
	private void addAllColumns() {
		for (CareerPitcherColumn col : EnumSet.range(CareerPitcherColumn.ID, CareerPitcherColumn.ER)) {
			columns.add(col);
		}
	}
}
