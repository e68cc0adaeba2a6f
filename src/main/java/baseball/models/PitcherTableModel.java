package baseball.models;

import app.Main;
import app.util.PlayerFilter;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Lists only players in the Pitcher category. Columns come from the PitcherColumns singleton.
 */
public final class PitcherTableModel extends AbstractTableModel {
	private List rows = new ArrayList();

	public PitcherTableModel(StatGroup pitcherStats) {
		reload();
	}

	public final int getColumnCount() {
		return PitcherColumns.getInstance().getColumnCount();
	}

	public final int getRowCount() {
		return this.rows.size();
	}
	
	public final String getColumnName(int columnIndex) {
		String colName = "Error";
		
		for (int i = 0; i < PitcherColumns.getInstance().getColumnCount(); i++) {
			if (i == columnIndex) {
				colName = PitcherColumns.getInstance().getColumnName(i);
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
		for (int i = 0; i < PitcherColumns.getInstance().getColumnCount(); i++) {
			if (i == columnIndex) {
				value = PitcherColumns.getInstance().getValueAt(i, player);
				break;
			}
		}
		
		if (value == null) {
			value = "Error";
		}
		
		// IP and ERA are returned as Double, so getColumnClass reports Double for them. The
		// value's text must parse as a number, otherwise NumberFormatException is thrown.
		if (PitcherColumns.getInstance().getColumnName((columnIndex)).equals("IP")
				|| PitcherColumns.getInstance().getColumnName(columnIndex).equals("ERA")) {
			value = new Double(value.toString());
		}
		
		return value;
	}
	
	@SuppressWarnings("unchecked")
	public final Class getColumnClass(int columnIndex) {
		return this.getValueAt(0, columnIndex).getClass();
	}
	
	public final void reload() {
		this.rows.clear();
		this.rows = new ArrayList();
		
		PlayerFilter filter = new PlayerFilter();
		// Added before filterInto so non-pitchers are excluded.
		filter.addRequiredCategory(Position.Pitcher);
		filter.allowZeroGames();
		filter.allowPrimaryRoleOnly();
		
		filter.filterInto(Main.getLibrary().getPlayers(), this.rows);
		this.fireTableDataChanged();
	}
}
