package app.ui;

import baseball.models.FieldingStats;
import baseball.models.Player;

import java.util.Iterator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * Keeps the position column and the validity border in step with edits to the player column.
 */
final class LineupModelListener implements TableModelListener {
	private LineupPanel panel;

	LineupModelListener(LineupPanel panel){
		this.panel = panel;
	}
	/**
	 * Called when a cell changes in the order table.
	 * 
	 * @param e
	 *            The table model event.
	 */
	public final void tableChanged(TableModelEvent e) {

		// get the row of the changed cell
		int row = e.getFirstRow();

		// get the col of the changed cell
		if (e.getColumn() == 1) {
			// A newly chosen player gets the first position from his fielding list; an empty list
			// leaves the position unchanged. That setValueAt fires a column-2 event, which skips
			// this branch, so it does not loop.
			if (panel.model.getValueAt(row, 1) instanceof Player) {
				Player p = (Player) panel.model.getValueAt(row, 1);
				if (p != null) {
					List fstats = p.getPositions().getPositions();
					for (Iterator iter = fstats.iterator(); iter.hasNext();) {
						FieldingStats fs = (FieldingStats) iter.next();
						// pick first position
						panel.model.setValueAt(fs.getPosition(), row, 2);
						break;
					}
					// The popup is suppressed while the panel is quiet.
					if (!panel.quiet){
						if (p == panel.model.getPitcher()) {
							PlayerPopupDialog.getInstance().setStatsText(p, null);
						} else {
							PlayerPopupDialog.getInstance().setPlayerText(p, null);
						}
					}
				}
			}
		}

		// Runs on every change so observers re-check validity.
		panel.refresh();
	}
}
