package app.ui;

import app.Main;
import app.util.Database;
import baseball.models.League;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows each league as a DivisionPanel in a single vertical Box, which is child 0 of listPanel.
 * listPanel is created in showItem, so rebuild, deleteItem and refreshColors only work after
 * showItem has run.
 */
public final class LeagueManagerPanel extends EditableItemPanel
{
	private JPanel listPanel;

	public LeagueManagerPanel()
	{
		super("Library Organization");
	}

	@Override
	public final void showItem(Object object)
	{
		listPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		listPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		add(new JScrollPane(listPanel), BorderLayout.CENTER);

		rebuild();
	}

	@Override
	public final void addItem() throws ClassNotFoundException, SQLException
	{
		try
		{
			String name;
			// A null result means the user cancelled.
			name = JOptionPane.showInputDialog(this, "Create New League", "Enter division name:", JOptionPane.PLAIN_MESSAGE);

			if (name != null)
			{
				League league = new League(name, name);
				league.insert(Database.connect(Main.getLibrary().getDatabasePath()));

				// The library is reloaded before rebuild so that the new league appears in the
				// list.
				Main.getLibrary().loadLeagues();
				rebuild();
			}
		}
		finally
		{
			// Runs on cancel and on a failed insert as well, so the connection is always released.
			Database.close();
		}
	}

	@Override
	public final void deleteItem() throws ClassNotFoundException, SQLException
	{
		try
		{
			// rebuild always adds the column as child 0, so the component exists once showItem has
			// run.
			Box box = (Box)listPanel.getComponent(0);

			if (box == null) {return;}

			List<League> leagues = new ArrayList<League>();
			Box column = (Box)listPanel.getComponent(0);
			for(int i = 0; i < column.getComponentCount(); ++i)
			{
				if (column.getComponent(i) instanceof DivisionPanel)
				{
					DivisionPanel panel = (DivisionPanel)column.getComponent(i);
					leagues.add((League)panel.getItem());
				}
			}

			if (leagues.isEmpty()) {return;}

			League division;
			// Returns null if the dialog is cancelled.
			division = (League)JOptionPane.showInputDialog(Main.instance, "What league do you want to delete?", "Delete League", JOptionPane.QUESTION_MESSAGE, null, leagues.toArray(), leagues.get(0));
			if (division != null)
			{
				int res = JOptionPane.showConfirmDialog(Main.instance, "Deleting this league will delete all of its divisions (but not the teams).  Are you sure you want to delete this league?", "Are You Sure?", JOptionPane.YES_NO_OPTION);

				// 0 is YES_OPTION.
				if (res == 0)
				{
					column = (Box)listPanel.getComponent(0);
					for(int i = 0; i < column.getComponentCount(); ++i)
					{
						if (column.getComponent(i) instanceof DivisionPanel)
						{
							DivisionPanel panel = (DivisionPanel)column.getComponent(i);
							League match = (League)panel.getItem();

							// Identity comparison works because the chosen object comes from the
							// same panels being searched.
							if (match == division)
							{
								panel.refreshColors();
								division.delete(Database.connect(Main.getLibrary().getDatabasePath()));
								break;
							}
						}	
					}

					Main.getLibrary().loadLeagues();
					rebuild();
				}
			}
		}
		finally
		{
			Database.close();
		}
	}

	private void rebuild()
	{
		Box column = Box.createVerticalBox();

		listPanel.removeAll();

		Collection<League> leagues = Main.getLibrary().getLeagues();
		Iterator<League> it = leagues.iterator();
		while (it.hasNext())
		{
			League league = it.next();
			column.add(new DivisionPanel(league));
			column.add(Box.createVerticalStrut(5));
		}

		listPanel.add(column);

		// Reapplies the look and feel to the new panels and refreshes the tree so that they show.
		SwingUtilities.updateComponentTreeUI(this);
	}

	@Override
	public final String getAddButtonText()
	{
		return "Create league...";
	}

	@Override
	public final String getDeleteButtonText()
	{
		return "Delete league...";
	}

	/**
	 * Rebuilds first, so only the fresh DivisionPanels are refreshed.
	 */
	public final void refreshColors()
	{
		rebuild();
		Box column = (Box)listPanel.getComponent(0);
		if (column == null) {return;}
		for (int i = 0; i < column.getComponentCount(); ++i)
		{
			if (column.getComponent(i) instanceof DivisionPanel)
			{
				DivisionPanel panel = (DivisionPanel)column.getComponent(i);
				panel.refreshAll();
			}
		}
	}
}
