package baseball.models;

import app.Main;
import app.util.PlayerFilter;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Columns are the StatColumn constants from ID through Right. A table index is matched against
 * getColumn(), not against the constant's position.
 */
public final class EnumColumnTableModel extends AbstractTableModel {
	private List rows = new ArrayList();
	
	public EnumColumnTableModel(StatGroup batterStats) {
		reload();
	}
	
	public final int getColumnCount() {
	    return EnumSet.range(StatColumn.ID, StatColumn.Right).size();
	}
	
	public final int getRowCount() {
	    return this.rows.size();
	}
	
	public final String getColumnName(int columnIndex) {
		String colName = "Error";
		
        // An index that no constant's getColumn() returns yields "Error".
        for (Object o : EnumSet.range(StatColumn.ID, StatColumn.Right)) {
			final StatColumn c = (StatColumn) o;
            if (c.getColumn() == columnIndex) {
				colName = c.getHeader();
			}
		}
		
		return colName;
	}

	public final Object getValueAt(int rowIndex, int columnIndex) {
		if (this.rows.size() == 0) {
			// With no rows every cell is "Error", so getColumnClass reports String.
			return "Error";
		}
		
		final Player player = (Player) this.rows.get(rowIndex);
		
		if (player == null) {
			return "";
		}
		
		Object value = "Error";

        for (Object o : EnumSet.range(StatColumn.ID, StatColumn.Right)) {
			final StatColumn c = (StatColumn) o;
            if (c.getColumn() == columnIndex) {
				value = c.getValue(player);
				break;
			}
		}
		
		if (value == null) {
			value = "Error";
		}
		
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public final Class getColumnClass(int columnIndex) {
		// The class is taken from row 0, so it reflects the first player's value for that column.
		return this.getValueAt(0, columnIndex).getClass();
	}
	
	public final void reload() {
		this.rows.clear();
		this.rows = new ArrayList();
		
		PlayerFilter filter = new PlayerFilter();
		filter.allowZeroGames();
		filter.allowPrimaryRoleOnly();
		
		filter.filterInto(Main.getLibrary().getPlayers(), this.rows);
		// Fired after the refill so views re-read the new rows.
		this.fireTableDataChanged();
	}
}
