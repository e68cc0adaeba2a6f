package app.ui;

import app.Main;
import baseball.models.BatterColumns;
import baseball.models.BatterTableModel;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.StatGroup;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

import app.util.GameUtils;

/**
 * Shows the batters of one StatGroup in a sortable, filtered table. The selection and double-click
 * listeners that drive PlayerPopupDialog are only attached when the panel is not read-only.
 */
public final class BatterPanel
	extends JPanel
	implements MouseListener, ListSelectionListener
{
	private static StatsCellRenderer3 cellRenderer;
	private BatterTableModel tableModel = null;
	private JTable table = null;
	
	private TitledBorder titledBorder;
	private PitcherRowFilter rowFilter = null;
	
	public BatterPanel(StatGroup group, boolean readOnly)
	{
		// setup table
		setLayout(new GridLayout(1, 1));
		cellRenderer = new StatsCellRenderer3(false, readOnly);
		titledBorder = GameUtils.createTitledBorder("Batters");
		setBorder(titledBorder);
		tableModel = new BatterTableModel(group);
		table = new JTable(tableModel);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The filter sits on the sorter, so row counts and selection indexes are in view order,
		// meaning only the rows that are filtered and sorted into view.
		rowFilter = new PitcherRowFilter(group, true, table);
		TableRowSorter sorter = new TableRowSorter(tableModel);
		table.setRowSorter(sorter);
		sorter.setRowFilter(rowFilter);
				
		// setup columns
		for (int column = 0; column < BatterColumns.getInstance().getColumnCount(); column++)
		{
			TableColumn c = table.getColumnModel().getColumn(column);
			c.setPreferredWidth(BatterColumns.getInstance().getColumnWidth(column));
			c.setCellRenderer(cellRenderer);
		}
		table.setFillsViewportHeight(true);
		// With auto-resize off, the preferred widths set above are kept and the table scrolls
		// horizontally.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		
		add(new JScrollPane(table));
		titledBorder.setTitle("Batters - (" + table.getRowCount() + ")");
		
		if (!readOnly)
		{
			table.getSelectionModel().addListSelectionListener(this);
			table.addMouseListener(this);
		}
	}
	
	/**
	 * Returns null unless exactly one row is selected. The row index and getValueAt both use view
	 * coordinates, so sorting does not break the lookup. An ID that is not numeric throws
	 * NumberFormatException.
	 */
	public final Player getSelectedBatter()
	{
		int row = 0;
		Player player = null;

		if (!table.getSelectionModel().isSelectionEmpty() &&
			(table.getSelectedRowCount() == 1) && 
			tableModel.getRowCount() > 0)
		{
			if ((row = table.getSelectedRow()) >= 0)
			{
				int column = GameUtils.findColumnIndex(table.getTableHeader(), "ID");
				int iBatterId = Integer.parseInt(table.getValueAt(row, column).toString());
				player = Main.getLibrary().getPlayer(iBatterId);
			}
		}
		return player;
	}
	
	/**
	 * Returns an empty list when nothing is selected. Otherwise the players come in ascending view
	 * order. The loop walks from min to max because multiple-interval selection can leave gaps.
	 */
	public final List getSelectedBatters()
	{
		List batters = new ArrayList();
		
		ListSelectionModel lsm = table.getSelectionModel();
		if (!lsm.isSelectionEmpty() &&
			(table.getSelectedRowCount() > 0) && 
			tableModel.getRowCount() > 0)
		{
			int minIndex = lsm.getMinSelectionIndex();
			int maxIndex = lsm.getMaxSelectionIndex();
			for (int index = minIndex; index <= maxIndex; index++)
			{
				if (lsm.isSelectedIndex(index))
				{
					int column = GameUtils.findColumnIndex(table.getTableHeader(), "ID");
					int iPitcherId = Integer.parseInt(table.getValueAt(index, column).toString());
					batters.add(Main.getLibrary().getPlayer(iPitcherId));
				}
			}
		}
		return batters;
	}
	
	public final void clearSelection()
	{
		if (table.getSelectedRow() != -1)
			table.getSelectionModel().clearSelection();
	}
	
	public final void addSelectionListener(ListSelectionListener listener)
	{
		table.getSelectionModel().addListSelectionListener(listener);
	}
	
	/**
	 * Reapplying the current options makes the reloaded rows pass through the filter again and
	 * updates the title count.
	 */
	public final void refreshStats()
	{
		tableModel.reload();
		applyFilter(rowFilter.getOptions());
	}
	
	public final JTable getTable()
	{
		return table;
	}
	
	public final void applyFilter(PlayerOptions options)
	{
		rowFilter.setOptions(options);
		TableRowSorter sorter = (TableRowSorter)table.getRowSorter();
		sorter.setRowFilter(rowFilter);
		tableModel.fireTableDataChanged();
		// The title is set after filtering, so the count matches the visible rows, not the model
		// size.
		titledBorder.setTitle("Batters - (" + table.getRowCount() + ")");

	}
	
	public final PlayerOptions getFilter()
	{
		return rowFilter.getOptions();
	}
	
	public final String toString()
	{
		return "Batter stats";
	}

	@Override
	public final void valueChanged(ListSelectionEvent e)
	{
		// Waiting for the final event keeps the popup from updating on every step of a drag
		// selection.
		if (!e.getValueIsAdjusting())
		{
			PlayerPopupDialog p = PlayerPopupDialog.getInstance();
			p.setPlayerText(getSelectedBatter(), null);
		}
	}

	@Override
	public final void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 2)
		{
			PlayerPopupDialog p = PlayerPopupDialog.getInstance();
			p.showPlayerText(getSelectedBatter(), null);
		}
	}

	@Override
	public final void mouseEntered(MouseEvent e) {}

	@Override
	public final void mouseExited(MouseEvent e) {}

	@Override
	public final void mousePressed(MouseEvent e) {}

	@Override
	public final void mouseReleased(MouseEvent e) {}
}
