package app.ui.pitching;

import app.Main;
import app.util.GameUtils;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Arrays;
import java.util.Properties;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

/**
 * The team profile dialog box: the lineups, pitching staff, tendencies and reports
 * of the team chosen at the top, with the actions the profile tabs offer.
 */
public final class TeamProfileDialog extends JDialog implements ActionListener
{
	private JComboBox teamBox;
	private SettingsPanel[] tabs;
	
	private JButton saveButton = new JButton("Save");
	private JButton resetButton = new JButton("Reset to Defaults");
	private JButton generateButton = new JButton("Generate from Roster");
	private JButton exportButton = new JButton("Export...");
	private JButton importButton = new JButton("Import...");
	private JButton closeButton = new JButton("Close");
	
	/**
	 * Creates the modal dialog; the caller shows it.
	 * @param parent the owner window (the main window)
	 */
	public TeamProfileDialog(final Window parent)
	{
		super(parent);
		
		super.setTitle("Team Profile");
		super.setModal(true);
		super.setLayout(new BorderLayout());
		
		// Arrays.sort on plain objects uses their natural order, so Team must be Comparable or
		// this throws ClassCastException.
		Object[] teams = Main.getLibrary().getTeams().toArray();
		Arrays.sort(teams);
		teamBox = new JComboBox(teams);
		// The combo box already selects its first team without firing an event, so the explicit
		// loadTeam below fills the tabs for it.
		teamBox.addActionListener(this);
		
		Box teamRow = Box.createHorizontalBox();
		teamRow.add(new JLabel("Team: "));
		teamRow.add(teamBox);
		teamRow.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		super.add(teamRow, BorderLayout.NORTH);
		
		PitchingProfilePanel staff = new PitchingProfilePanel();
		// The reliever usage tab gets the same staff panel instance the staff tab shows. The array
		// order is the order in which tabs appear and are loaded, saved and reset.
		tabs = new SettingsPanel[] { LineupTabs.getInstance(), staff, new RelieverUsagePanel(staff),
				new TendencyPanel(), new RosterReportPanel(), new ProfileReportPanel() };
		
		JTabbedPane tabbedPane = new JTabbedPane();
		for (SettingsPanel tab : tabs)
		{
			tabbedPane.addTab(tab.getName(), tab);
		}
		super.add(tabbedPane, BorderLayout.CENTER);
		
		Box buttons = Box.createHorizontalBox();
		for (JButton b : new JButton[] { saveButton, resetButton, generateButton, exportButton, importButton })
		{
			buttons.add(b);
			buttons.add(Box.createHorizontalStrut(10));
			b.addActionListener(this);
		}
		buttons.add(Box.createHorizontalGlue());
		buttons.add(closeButton);
		closeButton.addActionListener(this);
		buttons.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		super.add(buttons, BorderLayout.SOUTH);
		
		loadTeam();
		
		super.setSize(1000, 700);
		super.setLocationRelativeTo(parent);
	}
	
	/**
	 * Loads the profile of the chosen team into every tab.
	 */
	private void loadTeam()
	{
		Team team = (Team) teamBox.getSelectedItem();
		if (team != null)
		{
			for (SettingsPanel tab : tabs)
			{
				// a team without a saved profile starts from the defaults
				tab.resetToDefaults();
				tab.load(team);
			}
		}
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == closeButton)
		{
			super.setVisible(false);
			super.dispose();
			return;
		}
		// Switching teams reloads every tab and discards edits not yet saved.
		if (e.getSource() == teamBox)
		{
			loadTeam();
			return;
		}
		// With no team, as in an empty library, every remaining button does nothing.
		if (teamBox.getSelectedItem() == null)
		{
			return;
		}
		try
		{
			if (e.getSource() == saveButton)
			{
				for (SettingsPanel tab : tabs)
				{
					// Only changed tabs write. The reload afterwards shows what was actually
					// stored.
					if (tab.isDirty())
					{
						tab.save();
					}
				}
				loadTeam();
			}
			else if (e.getSource() == resetButton)
			{
				for (SettingsPanel tab : tabs)
				{
					tab.resetToDefaults();
				}
			}
			else if (e.getSource() == generateButton)
			{
				for (SettingsPanel tab : tabs)
				{
					tab.onSettingsChanged(new Toggle(false));
				}
			}
			else
			{
				JFileChooser chooser = new JFileChooser(System.getProperty("user.dir"));
				Properties props = new Properties();
				// Cancelling either file chooser falls through both branches and does nothing.
				if (e.getSource() == exportButton && chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					for (SettingsPanel tab : tabs)
					{
						tab.writeProperties(props);
					}
					FileWriter writer = new FileWriter(chooser.getSelectedFile());
					// The writer is closed even when storing fails.
					try
					{
						props.store(writer, "Team Profile");
					}
					finally
					{
						writer.close();
					}
				}
				else if (e.getSource() == importButton && chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
				{
					FileReader reader = new FileReader(chooser.getSelectedFile());
					try
					{
						props.load(reader);
					}
					finally
					{
						reader.close();
					}
					// The whole file is read before any tab changes, so a read failure leaves
					// every tab as it was.
					for (SettingsPanel tab : tabs)
					{
						tab.readProperties(props);
					}
				}
			}
		}
		catch (Exception ex)
		{
			// Any failure in an action is reported here, and the dialog stays open.
			GameUtils.showError(ex, "Error in the team profile.");
		}
	}
}
