package app.ui.dialog;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerSortKey;
import app.ui.StatsListCellRenderer;
import baseball.models.Player;
import baseball.models.Team;
import bb.gameplay.importers.RosterImporter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Modal dialog for choosing, team by team, which players are active on opening day. Every move is
 * written to the database at once, and OK only closes the dialog.
 */
public final class OpeningDayRosterDialog extends JDialog implements ActionListener, ListSelectionListener
{
	private DefaultListModel teamModel;
	private DefaultListModel activeModel;
	private DefaultListModel inactiveModel;
	private JList teamList;
	private JList activeList;
	private JList inactiveList;
	
	private JButton okButton;
	private JButton addButton;
	private JButton removeButton;
	private JButton importButton;
	
	public OpeningDayRosterDialog()
	{
		super();
		
		teamModel = new DefaultListModel();
		activeModel = new DefaultListModel();
		inactiveModel = new DefaultListModel();
		
		teamList = new JList(teamModel);
		activeList = new JList(activeModel);
		inactiveList = new JList(inactiveModel);
		
		okButton = new JButton("OK");
		addButton = new JButton(">>");
		removeButton = new JButton("<<");
		importButton = new JButton("Import...");
		
		setModal(true);
		setTitle("Configure Opening Day Rosters");
		
		importButton.addActionListener(this);
		
		JPanel toolPanel = new JPanel(new BorderLayout());
		JToolBar tb = new JToolBar();
		tb.setBackground(new Color(180, 180, 180));
		tb.setOpaque(true);
		tb.add(importButton);
		tb.setFloatable(false);
		toolPanel.add(tb, BorderLayout.CENTER);
		toolPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(toolPanel, BorderLayout.NORTH);
		
		okButton.addActionListener(this);
		removeButton.addActionListener(this);
		removeButton.setEnabled(false);
		addButton.addActionListener(this);
		addButton.setEnabled(false);
		
		// Only the team list is limited to single selection, so several players can be moved at
		// once.
		teamList.addListSelectionListener(this);
		teamList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		activeList.addListSelectionListener(this);
		inactiveList.addListSelectionListener(this);
		
		// Load the teams
		Object[] teams = Main.getLibrary().getTeams().toArray();
		// Arrays.sort uses the teams' natural ordering, so the team objects must be Comparable or
		// this throws ClassCastException.
		Arrays.sort(teams);
		for(Object o : teams)
			teamModel.addElement(o);
		
		// An empty organization only shows a notice. The dialog still opens, with empty lists.
		if(teamModel.size() == 0)
			JOptionPane.showMessageDialog(Main.application, "There are currently no teams in your organization.\nPlease go to the Organization Tab and setup your leagues\nand divisions before you specify your opening day rosters.");
		
		JScrollPane pane = new JScrollPane(teamList);
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(pane, BorderLayout.WEST);
		
		Box activeBox = Box.createVerticalBox();
		Box b = Box.createHorizontalBox();
		b.add(new JLabel("<html><b>These players will be active on opening day:</b></html>"));
		b.add(Box.createHorizontalGlue());
		activeBox.add(b);
		activeBox.add(new JScrollPane(activeList));
		activeBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		Box middleBox = Box.createVerticalBox();
		middleBox.add(Box.createVerticalGlue());
		middleBox.add(addButton);
		middleBox.add(removeButton);
		middleBox.add(Box.createVerticalGlue());
		middleBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		Box inactiveBox = Box.createVerticalBox();
		b = Box.createHorizontalBox();
		b.add(new JLabel("<html><b>These players will be inactive on opening day:</b></html>"));
		b.add(Box.createHorizontalGlue());
		inactiveBox.add(b);
		inactiveBox.add(new JScrollPane(inactiveList));
		inactiveBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		
		Box northBox = Box.createHorizontalBox();
		northBox.add(activeBox);
		northBox.add(middleBox);
		northBox.add(inactiveBox);
		northBox.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(northBox, BorderLayout.CENTER);
		
		Box southPanel = new Box(BoxLayout.X_AXIS);
		southPanel.add(new JLabel("<html><b>This dialog allows you to specify the opening day rosters for all teams in the library. Use the" +
				" arrow buttons to add or remove players from an opening day roster, or use the <i>Import</i> tool bar button above to" +
				" import opening day rosters from a text file (uses the opening day roster CSV file available from Baseball Goodies)." +
				"  All rosters will be reset to the opening day rosters when you use the <i>Season->Reset Current Season</i> menu item.</b><html>"));
		southPanel.add(Box.createHorizontalGlue());
		southPanel.add(okButton);
		southPanel.setOpaque(true);
		southPanel.setBackground(new Color(180, 180, 180));
		southPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		add(southPanel, BorderLayout.SOUTH);
		
		setSize(1000, 600);
		setLocationRelativeTo(getRootPane());
		
		activeList.setCellRenderer(new StatsListCellRenderer());
		inactiveList.setCellRenderer(new StatsListCellRenderer());
		
		// The listener is already registered, so selecting the first team fires valueChanged,
		// which fills both player lists.
		if(teamList.getModel().getSize() > 0)
			teamList.setSelectedIndex(0);
	}
	
// Events /////////////	
	@Override public final void valueChanged(ListSelectionEvent e)
	{
		// Skips the intermediate events fired while a selection is being dragged, so rosters load
		// once per change.
		if(!e.getValueIsAdjusting())
		{
			// The index check skips the event fired when the team selection is cleared. Each move
			// button is enabled from the list it moves players out of.
			if(e.getSource() == teamList && teamList.getSelectedIndex() >= 0)
				loadRosters((Team)teamList.getSelectedValue());
			else if(e.getSource() == activeList)
				addButton.setEnabled(activeList.getSelectedIndex() >= 0);
			else if(e.getSource() == inactiveList)
				removeButton.setEnabled(inactiveList.getSelectedIndex() >= 0);
		}
	}
	
	@Override public final void actionPerformed(ActionEvent ev)
	{
		try
		{
			// "<<" moves the selected inactive players to active (flag 1), and ">>" below does the
			// reverse (flag 0). Players are saved one at a time, so a failure partway leaves the
			// earlier ones saved.
			if(ev.getSource() == removeButton)
			{
				for(Object o : inactiveList.getSelectedValues())
				{
					Player p = (Player)o;
					p.setOpeningDay(1);
					p.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
				}
				
				// Reloads from the library so both lists show the flags that were just saved.
				if(teamList.getSelectedIndex() >= 0)
					loadRosters((Team)teamList.getSelectedValue());
			}
			else if(ev.getSource() == addButton)
			{
				for(Object o : activeList.getSelectedValues())
				{
					Player p = (Player)o;
					p.setOpeningDay(0);
					p.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
				}
				
				if(teamList.getSelectedIndex() >= 0)
					loadRosters((Team)teamList.getSelectedValue());
			}
			else if(ev.getSource() == okButton)
			{
				setVisible(false);
				dispose();
			}
			else if(ev.getSource() == importButton)
			{
				try
				{
					// The inner finally restores the cursor even when the import throws; the outer
					// catch then reports the error.
					Main.application.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					ImportYearDialog dlg = new ImportYearDialog(this, "Import Opening Day Rosters");
					dlg.setVisible(true);
					
					if(dlg.isConfirmed())
					{
						RosterImporter im = new RosterImporter();
						im.importRosters(this, dlg.getFile(), dlg.getYear());
						JOptionPane.showMessageDialog(Main.application, "Opening day rosters imported.",
								"Import Complete", JOptionPane.INFORMATION_MESSAGE);
						
						loadRosters((Team)teamList.getSelectedValue());
					}
				}
				finally
				{
					Main.application.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
		catch(Exception e)
		{
			GameUtils.showError(e, "Error saving/importing opening day roster.");
		}
		finally
		{
			// Runs after every action, including OK and import, and releases any connection opened
			// above.
			Database.closeConnection();
		}
	}
	
	/**
	 * Refills both lists for one team. A flag of exactly 1 means active, and any other value lands
	 * in the inactive list. Each list is sorted by name.
	 */
	private void loadRosters(Team t)
	{
		activeModel.clear();
		inactiveModel.clear();
		List<Player> players = Main.getLibrary().getPlayers(t, true);
		Collections.sort(players, new PlayerComparator(PlayerSortKey.NAME));
		
		for(Player p : players)
		{
			if(p.getOpeningDay() == 1)
				activeModel.addElement(p);
			else
				inactiveModel.addElement(p);
		}
	}
}
