package app.ui;

import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import app.util.GameUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Helper class to render stats list.
 */
@SuppressWarnings("serial")
public class StatsListCellRenderer extends DefaultListCellRenderer {
	
	/**
	 * Passed to the tooltip formatters. It stays null unless a subclass sets it.
	 */
	protected GameState statType = null;
	
	@Override
	public Component getListCellRendererComponent(JList list, Object value,
			int index, boolean isSelected, boolean cellHasFocus) {
		
		super.getListCellRendererComponent(list, value, index,
				isSelected, cellHasFocus);
		
		// set the size
    	GameUtils.setFontSize(this, LibraryOptions.getIntOrDefault("generalplay.other.statsTableFontSize", 12));
    	
	    // set the value
    	if (value != null) {
			this.setText(value.toString());
    	}
        // Unselected cells keep the colours set by the superclass call above.
        if (isSelected) {
        	this.setBackground(GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
            this.setForeground(GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
        }

        // set the tooltip text
        if (value instanceof Player) {
        	String text;
        	Player player = (Player)value;
	       	// Pitchers get formatLine, and everyone else gets formatTodayLine. The list tooltip is
	       	// also set, so hovering over the list shows it.
	       	if (player.isReliever() || player.isStarter()) {
	        	text = GameUtils.formatLine(player, statType);
	        } else {
	       		// batter or player in field
	        	text = GameUtils.formatTodayLine(player, statType);
	        }
	      	this.setToolTipText(text);
	       	list.setToolTipText(text);
        }
		return this;
	}
}
