package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.ColumnType;
import baseball.models.Division;
import baseball.models.StandingsTableModel;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * A panel for displaying a table of teams in a division.
 */
public final class TeamTablePanel extends EditableItemPanel 
{
	/**
	 * The table model.
	 */
	private StandingsTableModel model;
	
	/**
	 * The table that shows the teams.
	 */
	private JTable table;
	
	/**
	 * The selected division.
	 */
	private Division division;
	
	/**
	 * The table renderer.
	 */
	private StatsTableCellRenderer renderer;
	
	/**
	 * Creates a new team table panel. This panel may be edited.
	 * 
	 * @param div
	 * The division to show.
	 */
	public TeamTablePanel(Division div)
	{
		super(div);
	}
	
	/**
	 * Changes the division to show. 
	 */
	public final void showItem(Object o)
	{
		// Each call builds a new model, table and renderer and adds a new scroll pane to the
		// panel.
		division = (Division)o;
		
		model = new StandingsTableModel(division);
		table = new JTable(model);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		renderer = new StatsTableCellRenderer();
		
		int width = 0;
		// EnumSet.range includes both ends, Team through GB by declaration order. The preferred
		// panel width is the sum of those columns' widths.
		for (ColumnType c : EnumSet.range(ColumnType.Team, ColumnType.GB))
		{
			TableColumn tc = table.getColumnModel().getColumn(c.getIndex());
			tc.setPreferredWidth(c.getWidth());
			width += c.getWidth();
			tc.setCellRenderer(renderer);
		}

		table.setFillsViewportHeight(true);
		// With a row sorter, view rows can differ from model rows, so selected rows must be
		// converted before they are read from the model.
		table.setAutoCreateRowSorter(true);
		
		setPreferredSize(new Dimension(width, 200));
		add(new JScrollPane(table), BorderLayout.CENTER);
		
		refreshView();
	}

	/**
	 * Adds a new team to the division.
	 * 
	 * @throws ClassNotFoundException
	 * 
	 * @throws SQLException
	 */
	public final void addItem() throws ClassNotFoundException, SQLException
	{
		try
		{
			Object[] data = Main.getLibrary().getTeams().toArray();
			Arrays.sort(data);
			
			// With no teams in the library the method returns at once. The finally block still
			// closes the database.
			if (data.length == 0) return;
			
			TeamDialog dialog = new TeamDialog(true, true);
			dialog.reloadAllTeams(true);
			dialog.setVisible(true);
			
			if (dialog.isAccepted())
			{
				List<Team> teams = (List<Team>)dialog.getSelectedTeams();
				for (Team p : teams)
				{
					// Each chosen team is assigned this division's row id and written back to the
					// database one at a time.
					p.setDivisionId(division.getRowId());
					p.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
				}
				
				refreshView();
			}
		}
		finally
		{
			Database.close();
		}
	}
	
	/**
	 * Removes the selected team from the division.
	 * 
	 * @throws ClassNotFoundException
	 * 
	 * @throws SQLException
	 */
	public final void deleteItem() throws ClassNotFoundException, SQLException
	{
		try
		{
			if (model.getRowCount() == 0)
			{
				GameUtils.showErrorMessage("There are no teams to remove from this division.");
				return;
			}
			
			// getSelectedRow returns -1 when nothing is selected.
			if (table.getSelectedRow() == -1)
			{
				GameUtils.showErrorMessage("Please select the team(s) you would like to remove.");
				return;
			}
			
			int result;
			if ((result = JOptionPane.showConfirmDialog(Main.instance,
					"Are you sure you want to remove the selected teams from this division (the teams will not be deleted)?",
					"Are You Sure?", JOptionPane.YES_NO_OPTION)) == JOptionPane.YES_OPTION)
			{
				int[] rows = table.getSelectedRows();
				for (int row : rows)
				{
					// Converts the sorted view index to the model index before reading column 0,
					// which holds the Team.
					int r = table.convertRowIndexToModel(row);
					Team p = (Team)model.getValueAt(r, 0);
					// A division id of -1 takes the team out of the division. The team record
					// itself is kept.
					p.setDivisionId(-1);
					p.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
					
				}
				
				refreshView();
			}
		}
		finally
		{
			Database.close();
		}
	}
	
	/**
	 * Refreshes the view by updating the model and the component tree.
	 */
	private void refreshView()
	{
		model.refresh();
		SwingUtilities.updateComponentTreeUI(this);
	}
	
	/**
	 * Removes all of the teams from the division.
	 * 
	 * @throws ClassNotFoundException
	 * 
	 * @throws SQLException
	 */
	public final void refreshColors() throws ClassNotFoundException, SQLException
	{
		try
		{
			// Loops over model rows directly, so no view conversion is needed here. Every team in
			// the division gets division id -1.
			for (int i = 0; i < model.getRowCount(); i++)
			{
				Team p = (Team)model.getValueAt(i, 0);
				p.setDivisionId(-1);
				p.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
			}
			
			model.refresh();
		}
		finally
		{
			Database.close();
		}
	}

	public final String getAddButtonText()
	{ return "Add team..."; }
	
	public final String getDeleteButtonText()
	{ return "Remove team..."; }
	
	public final void reloadView()
	{ refreshView(); }
}
