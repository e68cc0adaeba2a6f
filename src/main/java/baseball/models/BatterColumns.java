package baseball.models;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * Holds the batter table's column order. It is built on the first getInstance call and read from
 * the properties file only once.
 */
public class BatterColumns {
	private static BatterColumns instance = null;
	
	private List columns = new ArrayList();
	
	public static BatterColumns getInstance() {
		if (instance == null) {
			instance = new BatterColumns();
		}
		
		return instance;
	}
	
	private BatterColumns() {
		loadColumns();
	}
	
	private BatterColumn getColumn(int index) {
		return (BatterColumn) this.columns.get(index);
	}
	
	public final int getColumnCount() {
		return this.columns.size();
	}
	
	public final String getColumnName(int index) {
		return this.getColumn(index).getHeader();
	}
	
	public final Object getValueAt(int index, Player player) {
		return this.getColumn(index).getValue(player);
	}
	
	public final int getColumnWidth(int index) {
		return this.getColumn(index).getWidth();
	}
	
	private void loadColumns() {
		BufferedReader br = null;
		
		try {
			// Each line names one column by its header. Case and surrounding spaces are ignored,
			// unmatched lines are skipped, and a repeated line adds the column twice.
			br = new BufferedReader(new FileReader("Properties/BatterTableColumns.properties"));
			
			String line = br.readLine();
			
			while (line != null) {
				final BatterColumn column = parseColumn(line);
				
				if (column != null) {
					this.columns.add(column);
				}
				
				line = br.readLine();
			}
		} catch (IOException e) {
			// A missing or unreadable BatterTableColumns.properties file
			// falls back to the default columns
			addDefaultColumns();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					// ignored
				}
			}
		}
		
		// Inserts required columns that the file left out. Each insert shifts the columns after
		// it, so the order of these steps decides the final positions.
		if (!this.columns.contains(BatterColumn.ID)) {
			this.columns.add(0, BatterColumn.ID);
		}

		if (!this.columns.contains(BatterColumn.Year)) {
			this.columns.add(1, BatterColumn.Year);
		}

		if (!this.columns.contains(BatterColumn.Age)) {
			// Math.min clamps the target position to the list end, so a short list does not throw
			// IndexOutOfBoundsException.
			this.columns.add(Math.min(4, this.columns.size()), BatterColumn.Age);
		}
		
		if (!this.columns.contains(BatterColumn.LeadRating)) {
			this.columns.add(Math.min(16, this.columns.size()), BatterColumn.LeadRating);
		}
		
		if (!this.columns.contains(BatterColumn.SLG)) {
			this.columns.add(Math.min(18, this.columns.size()), BatterColumn.SLG);
		}
		
		if (!this.columns.contains(BatterColumn.OBP)) {
			this.columns.add(Math.min(19, this.columns.size()), BatterColumn.OBP);
		}
		
		if (!this.columns.contains(BatterColumn.OPS)) {
			this.columns.add(Math.min(20, this.columns.size()), BatterColumn.OPS);
		}

	}
	
	private static BatterColumn parseColumn(String header) {
        // Only constants from ID through SH, in declaration order, can be matched.
        for (Object o : EnumSet.range(BatterColumn.ID, BatterColumn.SH)) {
			final BatterColumn c = (BatterColumn) o;
            final String h = c.getHeader().toUpperCase();
			
			if (h.equals(header.trim().toUpperCase())) {
				return c;
			}
		}
		return null;
	}
	
	private void addDefaultColumns() {
		for (Object o : EnumSet.range(BatterColumn.ID, BatterColumn.SH)) {
			final BatterColumn c = (BatterColumn) o;
            this.columns.add(c);
		}
	}
}
