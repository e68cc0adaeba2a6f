package baseball.models;

import app.util.GameUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JTable;

/**
 * An object for storing/loading what columns are shown in the career batter
 * stats table, and in what order.
 */
public final class CareerBatterColumns {

	/**
	 * Lazily created singleton. The column list is read from the properties file once, on first
	 * use.
	 */
	private static CareerBatterColumns instance;
	private List columns;

	/**
	 * Returns a singleton instance of this object.
	 *
	 * @return The instance.
	 */
	public static CareerBatterColumns getInstance() {
		if (instance == null) {
			instance = new CareerBatterColumns();
		}
		return instance;
	}

	/**
	 * Creates a new CareerBatterColumns.
	 */
	private CareerBatterColumns() {
		columns = new ArrayList();
		loadColumns();
	}

	private CareerBatterColumn getColumn2(int index) {
		return (CareerBatterColumn) columns.get(index);
	}

	public final int getColumnCount2() {
		return columns.size();
	}

	public final String getColumnName(int index) {
		return getColumn2(index).getTitle();
	}

	public final Object getValueAt(int index, Player player) {
		return getColumn2(index).getValue(player);
	}

	public final int getColumnWidth(int index) {
		return getColumn2(index).getWidth();
	}

	private void loadColumns() {
		String line;
		CareerBatterColumn column;
		BufferedReader reader = null;
		try {
			// The path is relative to the working directory. Each line holds one column title.
			reader = new BufferedReader(new FileReader("Properties/CareerBatterTableColumns.properties"));
			line = reader.readLine();
			while (line != null) {
				// Titles match case-insensitively after trimming. Unknown or blank lines are
				// skipped, so a file with no valid titles leaves only the ID column.
				column = parseColumn(line);
				if (column != null) {
					columns.add(column);
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
			// On any read failure, including a missing file, every column is appended in enum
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
		if (!columns.contains(CareerBatterColumn.ID)) {
			// Add the id column as the first one in the table.
			columns.add(0, CareerBatterColumn.ID);
		}
	}

	/**
	 * Converts the given String to a CareerBatterColumn object.
	 *
	 * @param columnName
	 *            The name of the column to be converted.
	 * @return The CareerBatterColumn, or null if the name was invalid.
	 */
	private static CareerBatterColumn parseColumn(String columnName) {
		CareerBatterColumn result = null;
		// Only constants from ID to MaxHitStreak can be named.
		for (CareerBatterColumn col : EnumSet.range(CareerBatterColumn.ID, CareerBatterColumn.MaxHitStreak)) {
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
		for (CareerBatterColumn col : EnumSet.range(CareerBatterColumn.ID, CareerBatterColumn.MaxHitStreak)) {
			columns.add(col);
		}
	}

	/**
	 * Writes header values in the table's current view order, one per line, so loadColumns
	 * restores that order. Headers must equal column titles to be read back.
	 */
	public static void saveColumns(JTable playerTable) {
		BufferedWriter writer = null;
		String header;
		try {
			writer = new BufferedWriter(new FileWriter("Properties/CareerBatterTableColumns.properties"));
			for (int i = 0; i < playerTable.getTableHeader().getColumnModel().getColumnCount(); i++) {
				header = playerTable.getTableHeader().getColumnModel().getColumn(i).getHeaderValue().toString();
				writer.write(header);
				writer.newLine();
			}
		} catch (IOException e) {
			// The error is shown to the user. FileWriter has already emptied the file once it
			// opened.
			GameUtils.showError(e, "Error saving the career batter stats column order.");
		} finally {
			try {
				if (writer != null) {
					writer.close();
				}
			} catch (IOException e) {
			}
		}
	}
}
