package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.League;
import baseball.models.PlayerOptions;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collection;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

/** <strong>Allows user to set the filter options for the main list.</strong> */
public class FilterDialog extends JDialog implements ActionListener
{
	/**
	 * Becomes true only when OK passed validation and the settings were saved; Cancel sets it
	 * false.
	 */
	private boolean confirmed = false;

	private JButton okButton = null;
	private JButton cancelButton = null;

	private JCheckBox hideInactiveBox = null;
	private JCheckBox hideRetiredBox = null;

	private JTextField yearField = null;
	private JTextField minValueField = null;
	/**
	 * Subclasses relabel this to name the statistic the minimum applies to, e.g. "Minimum PA:".
	 */
	protected JLabel minLabel = new JLabel();

	private JComboBox leagueCombo = null;
	private DefaultComboBoxModel leagueModel = new DefaultComboBoxModel();
	private JComboBox teamCombo = null;
	private DefaultComboBoxModel teamModel = new DefaultComboBoxModel();

	private PlayerOptions options = null;

	/**
	 * Order matters here. Controls are built, the addControls hook runs, and then loadSettings
	 * runs. Subclass overrides of these hooks run before the subclass's own field initialisers.
	 */
	public FilterDialog(String title, PlayerOptions options)
	{
		super(Main.instance, title);

		// setup default controls
		this.okButton = new JButton("OK");
		this.cancelButton = new JButton("Cancel");
		this.hideInactiveBox = new JCheckBox("Hide Inactive");
		this.hideRetiredBox = new JCheckBox("Hide Retired");
		this.yearField = new JTextField(4);
		this.minValueField = new JTextField(6);

		// Being modal, showing the dialog blocks until OK or Cancel disposes it. Callers then read
		// isConfirmed and getOptions.
		this.setModal(true);
		this.options = options;

		// set default no border
		this.getRootPane().setBorder(
				javax.swing.BorderFactory.createEmptyBorder(10, 10, 10, 10));

		this.setLayout(new BorderLayout());

		// add normal OK and Cancel button at the bottom of the dialog
		Box temp = Box.createHorizontalBox();
		temp.add(Box.createGlue());
		temp.add(this.okButton);
		temp.add(Box.createHorizontalStrut(10));
		temp.add(this.cancelButton);
		// add the OK and Cancel panel to the form
		this.add(temp, BorderLayout.SOUTH);
		this.okButton.setToolTipText("OK");
		this.okButton.setMnemonic(KeyEvent.VK_O);
		this.cancelButton.setToolTipText("Cancel");
		this.cancelButton.setMnemonic(KeyEvent.VK_C);

		// now add the check boxes, filter fields, etc.
		this.leagueCombo = new JComboBox(this.leagueModel);
		this.leagueCombo.setMaximumSize(new Dimension(400, 30));
		this.leagueCombo.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		this.leagueCombo.setRenderer(new StatsListCellRenderer());

		Object[] leagues = Main.getLibrary().getLeagues().toArray();
		java.util.Arrays.sort(leagues);

		this.leagueModel.removeAllElements();

		// The blank first entry means "any league". saveSettings maps index 0 to a null league.
		this.leagueModel.addElement("      ");
		for (Object league : leagues)
		{
			this.leagueModel.addElement(league);
		}

		this.teamCombo = new JComboBox(this.teamModel);
		this.teamCombo.setMaximumSize(new Dimension(400, 30));
		this.teamCombo.setAlignmentX(JComponent.LEFT_ALIGNMENT);
		this.teamCombo.setRenderer(new StatsListCellRenderer());

		// use the league combo to get a team list
		this.refreshTeamList();

		// Registered after the initial fill, so populating the models does not trigger
		// refreshTeamList.
		this.leagueCombo.addActionListener(this);

		// isHidden disables the team and year filters. isLocked disables only the league filter.
		this.teamCombo.setEnabled(!options.isHidden);
		this.leagueCombo.setEnabled(!options.isLocked);
		this.yearField.setEnabled(!options.isHidden);

		Box ROW6 = Box.createHorizontalBox();
		ROW6.add(this.hideInactiveBox);
		ROW6.add(Box.createHorizontalStrut(10));
		ROW6.add(this.hideRetiredBox);
		ROW6.add(Box.createHorizontalGlue());

		Box ROW5 = Box.createHorizontalBox();
		ROW5.add(new JLabel("Filter by year: "));
		ROW5.add(Box.createHorizontalStrut(10));
		ROW5.add(this.yearField);
		ROW5.add(Box.createHorizontalGlue());

		Box ROW4 = Box.createHorizontalBox();
		ROW4.add(new JLabel("Filter by league"));
		ROW4.add(Box.createHorizontalStrut(10));
		ROW4.add(this.leagueCombo);
		ROW4.add(Box.createHorizontalGlue());

		Box ROW3 = Box.createHorizontalBox();
		ROW3.add(new JLabel("Filter by team: "));
		ROW3.add(Box.createHorizontalStrut(10));
		ROW3.add(this.teamCombo);
		ROW3.add(Box.createHorizontalGlue());

		Box ROW2 = Box.createHorizontalBox();
		ROW2.add(this.minLabel);
		ROW2.add(Box.createHorizontalStrut(10));
		ROW2.add(this.minValueField);
		ROW2.add(Box.createHorizontalGlue());

		Box container = Box.createVerticalBox();
		container.add(ROW6);
		container.add(Box.createVerticalStrut(10));
		container.add(ROW5);
		container.add(Box.createVerticalStrut(10));
		container.add(ROW4);
		container.add(Box.createVerticalStrut(10));
		container.add(ROW3);
		container.add(Box.createVerticalStrut(10));
		container.add(ROW3);
		container.add(Box.createVerticalStrut(10));
		container.add(ROW2);
		container.add(Box.createVerticalStrut(10));

		// wrap those elements in a panel
		javax.swing.JPanel panel = new javax.swing.JPanel();
		panel.add(container);

		// Runs after the default rows, so subclass controls appear below them in the same vertical
		// box.
		addControls(container);

		this.add(panel, BorderLayout.CENTER);

		this.okButton.addActionListener(this);
		this.cancelButton.addActionListener(this);

		// load the options here
		this.loadSettings();
		this.pack();
		this.setLocationRelativeTo(this.getRootPane());
	}

	@Override
	public void actionPerformed(ActionEvent event)
	{
		// With an invalid minimum the dialog stays open, and validateMinValue has already shown
		// the message.
		if (event.getSource() == this.okButton && this.validateMinValue())
		{
			this.confirmed = true;

			// save all settings
			this.saveSettings();

			this.dispose();
		}
		else if (event.getSource() == this.cancelButton)
		{
			this.confirmed = false;
			this.dispose();
		}
		else if (event.getSource() == this.leagueCombo)
		{
			// A new league rebuilds the team list and resets the team choice to blank.
			this.refreshTeamList();
		}
	}

	/**
	 * Blank text is valid and later saved as 0. Text that is not an integer, e.g. "10a", fails,
	 * and sortOrder is reset to 0.
	 */
	private boolean validateMinValue()
	{
		boolean isValid = true;

		try
		{
			if (!this.minValueField.getText().trim().isEmpty())
			{
				Integer.parseInt(this.minValueField.getText().trim());
			}
		}
		catch (NumberFormatException numex)
		{
			// eat exception, reset the minimum and instruct user
			this.options.sortOrder = 0;
			isValid = false;
			GameUtils.showErrorMessage("Please enter a valid minimum value.");
		}

		return isValid;
	}

	public final boolean isConfirmed()
	{
		return this.confirmed;
	}

	public final PlayerOptions getOptions()
	{
		return this.options;
	}

	/**
	 * Reuses option fields: roster holds the Team, team holds the League, notes holds the year
	 * text, and sortOrder holds the minimum. isVisible and isEnabled hold the two hide boxes.
	 */
	protected void saveSettings()
	{
		// set roster
		if (this.teamCombo.getSelectedIndex() == 0)
		{
			this.options.roster = null;
		}
		else
		{
			this.options.roster = (Team) this.teamCombo.getSelectedItem();
		}

		// set league
		if (this.leagueCombo.getSelectedIndex() == 0)
		{
			this.options.team = null;
		}
		else
		{
			this.options.team = (League) this.leagueCombo.getSelectedItem();
		}

		// set year
		this.options.notes = this.yearField.getText().trim();

		// set min value
		if (this.minValueField.getText().trim().isEmpty())
		{
			// A blank minimum is stored as 0; loadSettings then shows "0" rather than blank.
			this.options.sortOrder = 0;
		}
		else
		{
			this.options.sortOrder = Integer
					.parseInt(this.minValueField.getText().trim());
		}

		this.options.isVisible = this.hideInactiveBox.isSelected();
		this.options.isEnabled = this.hideRetiredBox.isSelected();
	}

	/**
	 * Reverses saveSettings using the same field mapping.
	 */
	protected void loadSettings()
	{
		if (this.options.team == null)
		{
			this.leagueCombo.setSelectedItem(0);
		}
		else
		{
			this.leagueCombo.setSelectedItem(this.options.team);
		}

		if (this.options.roster == null)
		{
			this.teamCombo.setSelectedItem(0);
		}
		else
		{
			this.teamCombo.setSelectedItem(this.options.roster);
		}

		this.yearField.setText(this.options.notes);
		this.minValueField.setText(this.options.sortOrder + "");

		this.hideInactiveBox.setSelected(this.options.isVisible);
		this.hideRetiredBox.setSelected(this.options.isEnabled);
	}

	// ========================================================================
	// EXTENSION METHODS - Can be overridden by children to add specialized
	// controls
	// ========================================================================
	protected void addControls(javax.swing.JComponent container)
	{
	}

	/**
	 * With a League chosen, lists that league's teams plus any team named "FRAGENT"; otherwise
	 * lists every team. Sorting uses the elements' natural order.
	 */
	private void refreshTeamList()
	{
		Collection teams = null;

		if (this.leagueCombo.getSelectedItem() instanceof League)
		{
			League league = (League) this.leagueCombo.getSelectedItem();
			teams = Main.getLibrary().getLeagueTeams(league);

			// also include the free agent team in the list
			for (Team team : (Collection<Team>) Main.getLibrary().getTeams())
			{
				if (team.getName().equals("FRAGENT"))
				{
					teams.add(team);
				}
			}
		}
		else
		{
			teams = Main.getLibrary().getTeams();
		}

		Object[] teamsArray = teams.toArray();
		java.util.Arrays.sort(teamsArray);

		this.teamModel.removeAllElements();

		// The blank first entry means "any team". saveSettings maps index 0 to a null roster.
		this.teamModel.addElement("              ");
		for (Object team : teamsArray)
		{
			this.teamModel.addElement(team);
		}

		// Always resets to the blank entry, so a team picked before a league change is dropped.
		this.teamCombo.setSelectedIndex(0);
	}
}
