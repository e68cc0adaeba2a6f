package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Code to set the various colors of the table components.
 *
 */
@SuppressWarnings("serial")
public class StatsTableCellRenderer extends DefaultTableCellRenderer {
	
	private DecimalFormat threeDecimalFormat = new DecimalFormat("0.000");
	private DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
	private DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

	@Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {
    	// set the size
    	GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));
    	// One renderer component draws every cell, so colours are reset each call. Otherwise gray
    	// or red would carry into later cells.
    	this.setOpaque(true);
    	this.setForeground(Color.black);
        if (isSelected) {
        	this.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
            this.setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
        } else if (row % 2 == 0) {
        	this.setBackground(GameUtils.getNimbusColor("Table.alternateRowColor"));
        } else {
        	this.setBackground(GameUtils.getNimbusColor("Table:\"Table.cellRenderer\".background"));
        }
		// Both checks share this catch. A non-numeric ID cell therefore also skips the usage check
		// for that row.
		try {
			// look for a player ID column
			int columnIndex = GameUtils.findColumnIndex(table.getTableHeader(), "ID");
			if (columnIndex >= 0) {
				int playerId = Integer.parseInt(table.getValueAt(row, columnIndex).toString());
				Player player = Main.getLibrary().getPlayer(playerId);
				// Inactive players (getActive() == 0) are grayed across the whole row.
				if (player != null && player.getActive() == 0) {
					this.setForeground(Color.gray);
				}
			}

			// look for a usage column
			columnIndex = GameUtils.findColumnIndex(table.getTableHeader(), "Usage%");
			// Only the Usage% cell itself turns red, at or above the maximum usage, which defaults
			// to 110.
			if (columnIndex == column) {
				int maxUsage = LibraryOptions.getIntOrDefault("generalplay.other.maximumUsage", 110);
				int value2 = Integer.parseInt(table.getValueAt(row, columnIndex).toString());
				if (value2 >= maxUsage) {
					this.setForeground(Color.red);
				}
			}
		} catch (NumberFormatException nfe) {
			// do nothing by default
		}
    	
    	// see how to set formatting
    	if (value instanceof Double) {
    		Double value2 = (Double)value;
    		int eraColumn = GameUtils.findColumnIndex(table.getTableHeader(), "ERA");
    		int ipColumn = GameUtils.findColumnIndex(table.getTableHeader(), "IP");
    		int gbColumn = GameUtils.findColumnIndex(table.getTableHeader(), "GB");
    		if (column == eraColumn) {
    	        this.setText(twoDecimalFormat.format(value2.doubleValue()));    			
    		} else if (column == ipColumn) {
    	        this.setText(oneDecimalFormat.format(value2.doubleValue()));    			
    		} else if (column == gbColumn) {
    			// A GB value of zero shows "-". Otherwise one decimal is used, e.g. 2.46 shows as
    			// "2.5".
    			if (value2.doubleValue() == 0.0) {
    		        this.setText("-");
    			} else {
        	        this.setText(oneDecimalFormat.format(value2.doubleValue()));    	    		
    			}
    		} else {
    	        // Other doubles use three decimals, e.g. 0.3 shows as "0.300".
    	        this.setText(threeDecimalFormat.format(value2.doubleValue()));    			
    		}
    	} else {
	        // set the value
	    	this.setText(value == null ? "" : value.toString());    		
    	}
        // The style is reset each call so that bold set elsewhere does not carry between cells.
        GameUtils.setFontStyle(this, Font.PLAIN);
		return this;
	}
}
