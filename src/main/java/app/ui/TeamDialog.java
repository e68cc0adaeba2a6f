package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Class that allows users to edit a team
 * 
 */
public final class TeamDialog extends JDialog
	implements ActionListener, ListSelectionListener
{
	private JButton okButton;
	private JButton cancelButton;
	private JButton newTeamButton;
	private JButton editTeamButton;
	private JButton deleteTeamButton;
	private DefaultListModel teamListModel;
	private JList teamList;
	private List selectedTeams;
	private boolean accepted;
	private boolean edited;
	private boolean showAllTeams;
	private boolean selectMode;
	
	/**
	 * In select mode, Cancel is shown and OK needs a selection. Otherwise, only OK is shown and
	 * the dialog is used to add, edit and delete teams.
	 */
	public TeamDialog(boolean multiSelect, boolean selectMode)
	{
		super(Main.instance);
		
		okButton = new JButton("OK");
		cancelButton = new JButton("Cancel");
		newTeamButton = new JButton("New Team...");
		editTeamButton = new JButton("Edit Team...");
		deleteTeamButton = new JButton("Delete Team");
		teamListModel = new DefaultListModel();
		teamList = new JList(teamListModel);
		selectedTeams = new ArrayList();
		
		this.selectMode = selectMode;

		if (this.selectMode)
			setTitle("Select Team");
		else
			setTitle("Add/Edit Teams");
		
		setModal(true);
		
		getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		setLayout(new BorderLayout());
		
		Box controlBox = Box.createHorizontalBox();
		controlBox.add(Box.createHorizontalGlue());
		controlBox.add(okButton);
		
		if (this.selectMode)
		{
			controlBox.add(Box.createHorizontalStrut(10));
			controlBox.add(cancelButton);
		}
		
		Box addPlayerBox = Box.createHorizontalBox();
		addPlayerBox.add(newTeamButton);
		addPlayerBox.add(Box.createHorizontalStrut(10));
		addPlayerBox.add(editTeamButton);
		addPlayerBox.add(Box.createHorizontalStrut(10));
		addPlayerBox.add(deleteTeamButton);
		addPlayerBox.add(Box.createHorizontalGlue());
		
		// set tooltips
		okButton.setToolTipText("OK");
		okButton.setMnemonic(KeyEvent.VK_O);
		cancelButton.setToolTipText("Cancel");
		cancelButton.setMnemonic(KeyEvent.VK_C);
		newTeamButton.setToolTipText("New Team");
		newTeamButton.setMnemonic(KeyEvent.VK_N);
		editTeamButton.setToolTipText("Edit Team");
		editTeamButton.setMnemonic(KeyEvent.VK_E);
		deleteTeamButton.setToolTipText("Delete Team");
		deleteTeamButton.setMnemonic(KeyEvent.VK_D);
		
		Box commandBox = Box.createVerticalBox();
		commandBox.add(new JScrollPane(teamList));
		commandBox.add(Box.createVerticalStrut(5));
		commandBox.add(addPlayerBox);
		commandBox.add(Box.createVerticalStrut(30));
		
		add(controlBox, BorderLayout.SOUTH);
		add(commandBox, BorderLayout.CENTER);
		
		refreshTeamList();
		
		// Edit and delete stay disabled until exactly one team is selected, because both act on
		// getSelectedValue.
		editTeamButton.setEnabled(false);
		deleteTeamButton.setEnabled(false);
		if (this.selectMode) okButton.setEnabled(false);
		
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		newTeamButton.addActionListener(this);
		editTeamButton.addActionListener(this);
		deleteTeamButton.addActionListener(this);
		teamList.addListSelectionListener(this);
		teamList.setCellRenderer(new StatsListCellRenderer());
		
		if (multiSelect)
			teamList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		else
			teamList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		pack();
		setLocationRelativeTo(getRootPane());
	}
	
	/**
	 * After this call, the list and every later refresh show only unaffiliated teams.
	 */
	public final void reloadAllTeams(boolean reload)
	{
		showAllTeams = true;
		refreshTeamList();		
	}
	
	public final void valueChanged(ListSelectionEvent e)
	{
		if (!e.getValueIsAdjusting())
		{
			editTeamButton.setEnabled(teamList.getSelectedValues().length == 1);
			deleteTeamButton.setEnabled(teamList.getSelectedValues().length == 1);
			if (selectMode) okButton.setEnabled(teamList.getSelectedValues().length > 0);
		}
	}
	
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButton)
		{
			// selectedTeams holds a copy of the selection as it was when OK was pressed.
			accepted = true;
			selectedTeams.clear();
			for (Object obj: teamList.getSelectedValues())
				selectedTeams.add((Team) obj);
			dispose();
		}
		else if (e.getSource() == cancelButton)
		{
			accepted = false;
			// After Cancel, getSelectedTeams returns null and getSelectedTeam throws, so check
			// isAccepted first. Closing the window instead leaves an empty list.
			selectedTeams = null;
			dispose();
		}
		else if (e.getSource() == newTeamButton)
		{
			try
			{
				TeamEditDialog dialog = new TeamEditDialog(this, "Add New Team");
				dialog.setVisible(true);
				if (dialog.isConfirmed())
				{
					Main.getLibrary().createTeam(
							dialog.getName(),
							dialog.getYear(),
							dialog.getBallpark().getId(),
							dialog.getHomeForeground(),
							dialog.getHomeBackground(),
							dialog.getAwayForeground(),
							dialog.getAwayBackground(),
							dialog.getLogoPath());
					// Refreshing shows the new team in its sorted place.
					refreshTeamList();
				}
			}
			catch (Exception ex)
			{
				GameUtils.showError(ex,"Error adding team.");
			}
		}
		else if (e.getSource() == editTeamButton)
		{
			try
			{
				// The wait cursor covers the whole edit dialog and is restored in finally, even on
				// error.
				setCursor(new Cursor(Cursor.WAIT_CURSOR));
				Team team = (Team) teamList.getSelectedValue();
				TeamEditDialog dialog = new TeamEditDialog(this, "Edit Team", team);
				dialog.setVisible(true);
				if (dialog.isConfirmed())
				{
					team.setTeamName(dialog.getName());
					// The tag is set to the same value as the name.
					team.setTeamTag(dialog.getName());
					team.setYear(dialog.getYear());
					team.setBallparkId(dialog.getBallpark().getId());
					team.setHomeFgColor(dialog.getHomeForeground());
					team.setHomeBgColor(dialog.getHomeBackground());
					team.setAwayFgColor(dialog.getAwayForeground());
					team.setAwayBgColor(dialog.getAwayBackground());
					team.setLogoPath(dialog.getLogoPath());
					// The setters change the Team object shown in the list before it is saved. If
					// update throws, that object keeps the new values and an error is shown.
					team.update(Database.getConnection(Main.getLibrary().getDatabasePath()));
					refreshTeamList();
					edited = true;
				}
			}
			catch (Exception ex)
			{
				GameUtils.showError(ex,"Error editing team.");
			}
			finally
			{
				setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				// destroy connection after each select
				Database.closeConnection();
			}			
		}
		else if (e.getSource() == deleteTeamButton)
		{
			try
			{
				// Deleting is refused if the team has players, unplayed scheduled games (Played =
				// 0) or a division. These checks run in that order, and the first one that fails
				// shows a message and returns without deleting.
				Team team = (Team) teamList.getSelectedValue();
				// check if team has any players
				String query = "SELECT * FROM Player WHERE Player.TeamID = " + team.getId();
				ResultSet rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), query);
				if (rs.next())
				{
					JOptionPane.showMessageDialog(
						Main.instance,
						"This team still contains players. \nYou must remove all players before you can delete this team.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				// check if team has unplayed games scheduled
				query = "SELECT * FROM Schedule WHERE (Schedule.AwayTeamID = " + team.getId() + " OR " + 
					"Schedule.HomeTeamID = " + team.getId() + ") AND " + 
					"Schedule.Played = 0";
				rs = Database.executeQuery(Main.getLibrary().getDatabasePath(), query);
				if (rs.next())
				{
					JOptionPane.showMessageDialog(
						Main.instance,
						"This team has unplayed games in the schedule. \nYou must complete or remove the unplayed games before you can delete this team.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				// check if team is in a division
				if (Main.getLibrary().getAffiliatedTeams().contains(team))
				{
					JOptionPane.showMessageDialog(
						Main.instance,
						"This team is in a division. \nYou must remove this team from the division before you can delete it.",
						"Error",
						JOptionPane.ERROR_MESSAGE);
					return;
				}
				// deleting team
				Main.getLibrary().deleteTeam(team);
				refreshTeamList();
			}
			catch (Exception ex)
			{
				GameUtils.showError(ex,"Error deleting team.");
			}						
		}
	}
	
	public final boolean isAccepted()
	{
		return accepted;
	}	
	
	/**
	 * Returns null when nothing was selected. With several teams selected, returns the first in
	 * list order.
	 */
	public final Team getSelectedTeam()
	{
		if (selectedTeams.size() == 0)
			return null;
		else
			return (Team) selectedTeams.get(0);
	}
	
	public final List getSelectedTeams()
	{
		return selectedTeams;
	}
	
	public final boolean isEdited()
	{
		return edited;
	}	
	
	private void refreshTeamList()
	{
		teamListModel.removeAllElements();
		List teams = new ArrayList();
		if (showAllTeams)
			teams.addAll(Main.getLibrary().getUnaffiliatedTeams());
		else
			teams.addAll(Main.getLibrary().getTeams());
		// Sorting needs Team to be Comparable; otherwise it throws ClassCastException.
		Collections.sort(teams);
		for (Iterator i = teams.iterator(); i.hasNext();)
			teamListModel.addElement(i.next());
	}

}
