package app.ui.dialog;

import app.Main;
import app.ui.StatsTableCellRenderer;
import app.util.Database;
import app.util.GameUtils;
import bb.transactions.Transaction;
import bb.transactions.TransactionTableModel;
import bb.gameplay.importers.DefaultTransactionImporter;
import bb.gameplay.importers.RetroTransactionImporter;
import bb.gameplay.importers.SimpleTransactionImporter;
import bb.gameplay.importers.TransactionImporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Lists the library's transactions with toolbar actions. Buttons follow the current selection, and
 * executed rows are drawn in red by HighlightTableRenderer.
 */
public final class TransactionPanel extends JPanel implements ActionListener, ListSelectionListener
{
	private JTable table;
	private TransactionTableModel model;
	private JButton importButton;
	private JButton newButton;
	private JButton editButton;
	private JButton deleteButton;
	private JButton executeButton;
	private JButton undoButton;
	private StatsTableCellRenderer cellRenderer;
	
	public TransactionPanel()
	{
		super();
		
		table = null;
		model = null;
		importButton = new JButton("Import");
		newButton = new JButton("New");
		editButton = new JButton("Edit");
		deleteButton = new JButton("Delete");
		executeButton = new JButton("Execute");
		undoButton = new JButton("Undo");
		// A single renderer instance is shared by all seven columns.
		cellRenderer = new HighlightTableRenderer();
		
		setLayout(new BorderLayout());
		model = new TransactionTableModel();
		table = new JTable(model);
		// With a sorter, view rows differ from model rows, so getSelectedTransactionIds converts
		// each index before reading the TID.
		TableRowSorter sorter = new TableRowSorter(model);
		table.setRowSorter(sorter);
		JPanel toolPanel = new JPanel(new BorderLayout());
		JToolBar tb = new JToolBar();
		tb.setBackground(new Color(180, 180, 180));
		tb.setOpaque(true);
		tb.add(importButton);
		tb.addSeparator();
		tb.add(newButton);
		tb.addSeparator();
		tb.add(editButton);
		tb.addSeparator();
		tb.add(deleteButton);
		tb.addSeparator();
		tb.add(executeButton);
		tb.addSeparator();
		tb.add(undoButton);
		tb.setFloatable(false);
		toolPanel.add(tb, BorderLayout.CENTER);
		toolPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		importButton.setToolTipText("Import Transactions");
		importButton.setMnemonic(KeyEvent.VK_I);
		importButton.addActionListener(this);
		newButton.setToolTipText("Add a New Transaction");
		newButton.setMnemonic(KeyEvent.VK_N);
		newButton.addActionListener(this);
		deleteButton.setToolTipText("Delete Selected Transactions");
		deleteButton.setMnemonic(KeyEvent.VK_D);
		deleteButton.addActionListener(this);
		deleteButton.setEnabled(false);
		editButton.setToolTipText("Edit Selected Transaction");
		editButton.setMnemonic(KeyEvent.VK_E);
		editButton.addActionListener(this);
		editButton.setEnabled(false);
		executeButton.setToolTipText("Execute Selected Transactions");
		executeButton.setMnemonic(KeyEvent.VK_X);
		executeButton.addActionListener(this);
		executeButton.setEnabled(false);
		undoButton.setToolTipText("Undo Selected Transactions");
		undoButton.setMnemonic(KeyEvent.VK_X);
		undoButton.addActionListener(this);
		undoButton.setEnabled(false);
		add(toolPanel, BorderLayout.NORTH);
		
		JPanel center = new JPanel(new BorderLayout());
		center.add(new JScrollPane(table), BorderLayout.CENTER);
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(center, BorderLayout.CENTER);
		
		table.getSelectionModel().addListSelectionListener(this);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		TableColumn col;
		// Widths follow the model's fixed column order. The first three columns are capped with a
		// maximum width, and the rest only get preferred widths, so they can grow.
		col = table.getColumnModel().getColumn(0);

		// Set the column widths and cell renderer
		col.setMaxWidth(50);
		col.setPreferredWidth(50);
		col.setCellRenderer(cellRenderer);

		col = table.getColumnModel().getColumn(1);
		col.setMaxWidth(125);
		col.setPreferredWidth(125);
		col.setCellRenderer(cellRenderer);

		col = table.getColumnModel().getColumn(2);
		col.setMaxWidth(75);
		col.setPreferredWidth(75);
		col.setCellRenderer(cellRenderer);

		col = table.getColumnModel().getColumn(3);
		col.setPreferredWidth(200);
		col.setCellRenderer(cellRenderer);
		
		col = table.getColumnModel().getColumn(4);
		col.setPreferredWidth(150);
		col.setCellRenderer(cellRenderer);
		
		col = table.getColumnModel().getColumn(5);
		col.setPreferredWidth(150);
		col.setCellRenderer(cellRenderer);
		
		col = table.getColumnModel().getColumn(6);
		col.setCellRenderer(cellRenderer);
	}
	
	public final void refresh()
	{
		model.reload();
		repaint();
	}
	
// List Selection Listener
	public final void valueChanged(ListSelectionEvent ev)
	{
		if(!ev.getValueIsAdjusting())
		{
			ListSelectionModel m = (ListSelectionModel)ev.getSource();
			deleteButton.setEnabled(!m.isSelectionEmpty());
			// Edit needs exactly one selected row: a non-empty selection whose minimum and maximum
			// index are the same.
			editButton.setEnabled(!m.isSelectionEmpty() && m.getMaxSelectionIndex() == m.getMinSelectionIndex());
			
			// Both flags start true, so an empty selection leaves them true, and the
			// isSelectionEmpty checks below keep both buttons off. Execute needs every selected
			// transaction unexecuted and undo needs every one executed, so a mixed selection
			// disables both.
			boolean allExecuted = true;
			boolean noneExecuted = true;
			List<Integer> ids = getSelectedTransactionIds();
			for(int i : ids)
			{
				Transaction t = Main.getLibrary().getTransaction(i);
				allExecuted = allExecuted && t.isExecuted();
				noneExecuted = noneExecuted && !t.isExecuted();
			}
			
			executeButton.setEnabled(!m.isSelectionEmpty() && noneExecuted);
			undoButton.setEnabled(!m.isSelectionEmpty() && allExecuted);
		}
	}
	
// Action Listener
	public final void actionPerformed(ActionEvent ev)
	{
		if(ev.getSource() == newButton)
		{
			try
			{
				TransactionDialog td = new TransactionDialog("New Transaction", null);
				td.setVisible(true);
				
				if(td.isConfirmed())
				{	
					Main.getLibrary().addTransaction(td.getTransaction());
					model.reload();
				}
			}
			catch(Exception e)
			{
				GameUtils.showError(e, "Error deleting transactions.");
				Database.closeConnection();
			}
		}
		else if(ev.getSource() == editButton)
		{
			try
			{
				// Because of this check, the loop below runs exactly once.
				if(getSelectedTransactionIds().size() != 1)
					GameUtils.showErrorMessage("You can only edit one transaction at a time.");
				else
				{
					List<Integer> ids = getSelectedTransactionIds();
					for(int i : ids)
					{
						Transaction t = Main.getLibrary().getTransaction(i);
						TransactionDialog td = new TransactionDialog("Edit Transaction", t);
						td.setVisible(true);

						// Only a confirmed dialog writes the transaction back and reloads the
						// table.
						if(td.isConfirmed())
						{
							t.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
							model.reload();
						}
					}
				}
			}
			catch(Exception e)
			{
				GameUtils.showError(e, "Error editing transaction.");
				Database.closeConnection();
			}
		}
		else if(ev.getSource() == deleteButton)
		{
			if(JOptionPane.showConfirmDialog(Main.application, "Are you sure you want to delete the selected transactions?",
					"Are You Sure?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				try
				{
					Main.application.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					// The ids are collected before the loop, so reloading the model inside it does
					// not change which transactions get deleted.
					for(int tid : (List<Integer>)getSelectedTransactionIds())
					{
						Main.getLibrary().deleteTransaction(tid);
						model.reload();
					}
				}
				catch(Exception e)
				{
					GameUtils.showError(e, "Error deleting transactions.");
				}
				finally
				{
					Main.application.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		else if(ev.getSource() == executeButton)
		{
			executeSelected();
		}
		else if(ev.getSource() == undoButton)
		{
			undoSelected();
		}
		else if(ev.getSource() == importButton)
		{
			ImportOptionsDialog dlg = new ImportOptionsDialog("Import Transactions");
			if(dlg.isConfirmed())
			{
				TransactionImporter ti = null;
				
				// The format is matched by substring, with "Simple" checked before "Retro". Any
				// other choice falls back to the default importer.
				if(dlg.getFormat().contains("Simple"))
					ti = new SimpleTransactionImporter();
				else if(dlg.getFormat().contains("Retro"))
					ti = new RetroTransactionImporter();
				else
					ti = new DefaultTransactionImporter();
				
				try
				{
					Main.application.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ti.importTransactions(dlg.getFile(), dlg.getYear(), dlg.getStartDate(), dlg.getEndDate());
					JOptionPane.showMessageDialog(Main.application, "Transactions Imported");
				}
				catch(Exception e)
				{
					GameUtils.showError(e, "Error importing transactions.");
					e.printStackTrace();
				}
				finally
				{
					// Reloads in finally so rows imported before a failure still appear.
					model.reload();
					Main.application.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}
	
	private void executeSelected()
	{
		if(JOptionPane.showConfirmDialog(Main.application, "Are you sure you want to execute the selected transactions?",
				"Are You Sure?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			try
			{
				Main.application.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Transactions are executed in selection order. If one throws, the earlier ones
				// stay executed, and the reload and view refresh below are skipped.
				for(int tid : (List<Integer>)getSelectedTransactionIds())
					Main.getLibrary().executeTransaction(tid);
				
				model.reload();
				Main.application.refreshViews();
			}
			catch(Exception e)
			{
				GameUtils.showError(e, "Error executing transactions.");
			}
			finally
			{
				Main.application.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	private void undoSelected()
	{
		if(JOptionPane.showConfirmDialog(Main.application, "Are you sure you want to undo the selected transactions?",
				"Are You Sure?", JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
		{
			try
			{
				Main.application.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				// Same order and partial-failure behavior as executeSelected.
				for(int tid : (List<Integer>)getSelectedTransactionIds())
					Main.getLibrary().undoTransaction(tid);
				
				model.reload();
				Main.application.refreshViews();
			}
			catch(Exception e)
			{
				GameUtils.showError(e, "Error undoingtransactions.");
			}
			finally
			{
				Main.application.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}
	
	/**
	 * Returns the model's TID values for the selected view rows, in selection order, and an empty
	 * list when nothing is selected. The column is found by its header text, and a cell that is
	 * not an integer throws NumberFormatException.
	 */
	private List getSelectedTransactionIds()
	{
		List l = new ArrayList();
		for(int r : table.getSelectedRows())
		{
			int col = GameUtils.findColumnIndex(table.getTableHeader(), "TID");
			int row = table.convertRowIndexToModel(r);
			l.add(Integer.parseInt(model.getValueAt(row, col).toString()));
		}
		return l;
	}
}
