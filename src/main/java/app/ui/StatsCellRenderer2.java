package app.ui;

import app.util.GameUtils;
import app.util.PlayerRole;
import baseball.models.FieldingStats;
import baseball.models.LibraryOptions;
import baseball.models.Player;

import java.awt.Color;
import java.awt.Component;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer used for rendering a multi column table containing order based
 * line stats information.
 * 
 * 
 * @see javax.swing.DefaultTableCellRenderer
 */
public final class StatsCellRenderer2 extends DefaultTableCellRenderer {


	private LineupPanel panel;
	public StatsCellRenderer2(LineupPanel panel){
		super();
		this.panel = panel;
	}

	/**
	 * Return the renderer component for this table cell. This method is called
	 * each time a cell in a JTable is rendered.
	 * 
	 * @param table
	 *            the JTable
	 * @param value
	 *            the value to assign to the cell at [row, col]
	 * @param isSelected
	 *            true if cell is selected
	 * @param column
	 *            the index of the column of the table
	 * @param hasFocus
	 *            if true, render cell appropriately. For example, put a special
	 *            border on the cell, if the cell can be edited, render in the
	 *            color used to indicate editing
	 * @param row
	 *            the row index of the cell being drawn. When drawing the header,
	 *            the value of row is -1
	 * @return this component object
	 */
	public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

		// Read on every render, so an option change shows on the next repaint. The default is 12.
		int fontSize = LibraryOptions.getIntOrDefault(
				"generalplay.other.statsTableFontSize", 12);
		GameUtils.setFontSize(this, fontSize);
		
		// The renderer is shared by every cell, so the colour must be reset; otherwise grey or red
		// from the previous cell would carry over.
		setForeground( GameUtils.getNimbusColor("Table.textForeground"));

		setOpaque(true);
		
		if (isSelected) {
			setBackground( GameUtils.getNimbusColor("Table[Enabled+Selected].textBackground"));
			setForeground( GameUtils.getNimbusColor("Table[Enabled+Selected].textForeground"));
		} else {
			// Unselected rows alternate background by row parity.
			if (row % 2 == 0) {
				setBackground( GameUtils.getNimbusColor("Table.alternateRowColor"));
			} else {
				setBackground( GameUtils.getNimbusColor("Table:\"Table.cellRenderer\".background"));
			}
		}
		
		if (column == 1) {
			if (table.getValueAt(row, 1) instanceof Player) {
				Player player = (Player) table.getValueAt(row, 1);
				setText(GameUtils.formatPlayerLine(player, PlayerRole.AsBatter));
				// Applied after the selection colours, so inactive players stay grey even when
				// selected.
				if (player.getActive() == 0) {
					setForeground(Color.gray);
				}
			} else {
				setText(value.toString());
			}
		} else if (column == 2) {
			// The position turns red unless the player has a fielding record for it, matched by
			// toString. Rows without a Player are always red.
			boolean hasIt = false;
			if (table.getValueAt(row, 1) instanceof Player) {
				Player p = (Player) table.getValueAt(row, 1);
				if (p != null) {
					List fstats = p.getPositions().getPositions();
					for (Iterator iter = fstats.iterator(); iter.hasNext();) {
						FieldingStats fs = (FieldingStats) iter.next();
						if (fs.getPosition().toString().equals(value.toString())) {
							hasIt = true;
							break;
						}
					}
				}
			}
			if (!hasIt) {
				setForeground(GameUtils.getNimbusColor("nimbusRed"));
			}
			setText(value.toString());
		} else {
			setText(value.toString());
		}

		if (panel.selectable && table.getValueAt(row, 1) instanceof Player) {
			Player p = (Player) table.getValueAt(row, 1);
			String text;
			if (!p.isStarter() && !p.isReliever()) {
				text = GameUtils.formatTodayLine(p, null);
			} else {
				text = GameUtils.formatLine(p, null);
			}
			setToolTipText(text);
		} else {
			setToolTipText(null);
		}
		return this;
	}
}
