package app.ui;

import app.util.GameUtils;
import app.util.PlayerRole;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * List cell renderer used to render tooltips for player strings.
 * 
 * 
 * @see javax.swing.JComboBox
 * @see javax.swing.DefaultListCellRenderer
 */
public final class PlayerListRenderer extends DefaultListCellRenderer {
	/**
	 * Indexed like the combo items and filled by addTooltip in the same order, starting with null
	 * for "Unknown".
	 */
	private List tooltips = new ArrayList();
	private LineupPanel panel;
	public PlayerListRenderer(LineupPanel panel){
		super();
		this.panel = panel;
	}

	/**
	 * Return the renderer component for this cell.
	 * 
	 * @param isSelected
	 *            a boolean specifying if the cell is currently selected
	 * @param cellHasFocus
	 *            a boolean that indicates if it currently has focus
	 * @param list
	 *            a JList object
	 * @param index
	 *            an int specifying the index of the cell in the list
	 * @param value
	 *            an Object representing the value of the object
	 * @return this component object
	 */
	public final Component getListCellRendererComponent(JList list, Object value, int index,  boolean isSelected, boolean cellHasFocus) {

		// Sets the default colours and text first, so the overrides below win.
		super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

		if (value instanceof Player) {
			Player player = (Player) value;
			setText(GameUtils.formatPlayerLine(player, PlayerRole.AsBatter));
			// Grey marks inactive players. A selected row's colours below replace the grey.
			if (player.getActive() == 0) {
				setForeground(Color.gray);
			}
		} else {
			setText(value.toString());
		}
		
		if (isSelected) {
			setBackground( GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
			setForeground( GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
		    
		}
		// The index is -1 for the closed combo display, and that bounds check skips it; tooltips
		// exist only when selectable.
		if (panel.selectable && index >= 0 && index < tooltips.size()) {
			list.setToolTipText((String) tooltips.get(index));
		}
		return this;
	}

	/**
	 * Adds a tooltip for the player line. Used during initialization of the
	 * LineupPanel push down list.
	 * 
	 * @param s
	 *            The tooltip to add.
	 */
	public final void addTooltip(String s) {
		// Stored under the same condition it is read under, so the two stay aligned.
		if (panel.selectable) {
			tooltips.add(s);
		}
	}
}
