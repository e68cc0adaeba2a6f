package app.ui.dialog;

import app.Main;
import app.ui.StatsTableCellRenderer;
import app.util.GameUtils;
import bb.transactions.Transaction;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Draws rows whose transaction has been executed in red, looking each row's transaction up by its
 * TID.
 */
public final class HighlightTableRenderer extends StatsTableCellRenderer
{
	@Override
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column)
	{
		Component c = super.getTableCellRendererComponent(table, value,
				isSelected, hasFocus, row, column);

		int col = GameUtils.findColumnIndex(table.getTableHeader(), "TID");
		// JTable.getValueAt takes view indexes, so rows reordered by a sorter need no conversion
		// here.
		int tid = Integer.parseInt(table.getValueAt(row, col).toString());
		Transaction t = Main.getLibrary().getTransaction(tid);

		if (t.isExecuted())
		{
			c.setForeground(Color.RED);
		}
		return c;
	}
}
