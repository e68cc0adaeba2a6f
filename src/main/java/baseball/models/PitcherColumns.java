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
 * An object for storing/loading what columns are shown in the pitcher table,
 * and in what order.
 */
public final class PitcherColumns {

	/**
	 * Lazily created singleton that reads its layout once from the properties file.
	 */
	private static PitcherColumns instance;
	private List columns;

	/**
	 * Returns a singleton instance of this object.
	 *
	 * @return The instance.
	 */
	public static PitcherColumns getInstance() {
		if (instance == null) {
			instance = new PitcherColumns();
		}
		return instance;
	}

	/**
	 * Creates a new PitcherColumns.
	 */
	private PitcherColumns() {
		columns = new ArrayList();
		loadColumns();
	}

	private PitcherColumn getColumn3(int index) {
		return (PitcherColumn) columns.get(index);
	}

	public final int getColumnCount() {
		return columns.size();
	}

	public final String getColumnName(int index) {
		return getColumn3(index).getTitle();
	}

	public final Object getValueAt(int index, Player player) {
		return getColumn3(index).getValue(player);
	}

	public final int getColumnWidth(int index) {
		return getColumn3(index).getWidth();
	}

	private void loadColumns() {
		String line;
		PitcherColumn column;
		BufferedReader reader = null;
		try {
			// One title per line, with the path relative to the working directory.
			reader = new BufferedReader(new FileReader("Properties/PitcherTableColumns.properties"));
			line = reader.readLine();
			while (line != null) {
				// Titles match case-insensitively after trimming, and unknown lines are dropped.
				column = parseColumn(line);
				if (column != null) {
					columns.add(column);
				}
				line = reader.readLine();
			}
		} catch (IOException e) {
			// A missing or unreadable file falls back to every column from ID to SV, in enum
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

		// Make sure that the id, year, age, whip, and cg columns have been
		// put in the table.
		if (!columns.contains(PitcherColumn.ID)) {
			// Add the id column as the first one in the table.
			columns.add(0, PitcherColumn.ID);
		}
		// This runs after ID is ensured, so index 1 always exists.
		if (!columns.contains(PitcherColumn.Year)) {
			// Add the year column as the second one in the table.
			columns.add(1, PitcherColumn.Year);
		}
		// The checks run in this order because each insert shifts later positions. Math.min keeps
		// the index within add's 0..size range. For example, three other columns a, b, c become
		// ID, Year, a, b, Age, c, and WHIP and CG are then appended at the end.
		if (!columns.contains(PitcherColumn.Age)) {
			// Add the age column as the fifth one in the table, or last if
			// the table has fewer columns.
			columns.add(Math.min(4, columns.size()), PitcherColumn.Age);
		}
		if (!columns.contains(PitcherColumn.WHIP)) {
			// Add the WHIP column as the eighteenth one in the table, or last
			// if the table has fewer columns.
			columns.add(Math.min(17, columns.size()), PitcherColumn.WHIP);
		}
		if (!columns.contains(PitcherColumn.CG)) {
			// Add the CG column as the twenty-first one in the table, or last
			// if the table has fewer columns.
			columns.add(Math.min(20, columns.size()), PitcherColumn.CG);
		}
	}

	/**
	 * Converts the given String to a PitcherColumn object.
	 *
	 * @param columnName
	 *            The name of the column to be converted.
	 * @return The PitcherColumn, or null if the name was invalid.
	 */
	private static PitcherColumn parseColumn(String columnName) {
		PitcherColumn result = null;
		// Only constants from ID to SV are recognized.
		for (PitcherColumn col : EnumSet.range(PitcherColumn.ID, PitcherColumn.SV)) {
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
		for (PitcherColumn col : EnumSet.range(PitcherColumn.ID, PitcherColumn.SV)) {
			columns.add(col);
		}
	}

	/**
	 * Writes header values in the current view order, one per line, for loadColumns to read back
	 * by title. FileWriter empties the file on opening.
	 */
	public static void saveColumns(JTable playerTable) {
		BufferedWriter writer = null;
		String header;
		try {
			writer = new BufferedWriter(new FileWriter("Properties/PitcherTableColumns.properties"));
			for (int i = 0; i < playerTable.getTableHeader().getColumnModel().getColumnCount(); i++) {
				header = playerTable.getTableHeader().getColumnModel().getColumn(i).getHeaderValue().toString();
				writer.write(header);
				writer.newLine();
			}
		} catch (IOException e) {
			GameUtils.showError(e, "Error saving the pitcher stats column order.");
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
