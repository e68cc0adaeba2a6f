package app.ui;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.util.GameUtils;

/**
 * Editor for normalization options. components, optionKeys and labels are parallel arrays of 20
 * entries each.
 */
public final class NormalizationPanel extends EditorPanel
{
	private JComboBox leagueBox = new JComboBox();

	/**
	 * The order must match optionKeys and labels. validate reads index 0 as the averages folder
	 * and index 1 as the year. Index 4 accepts 0–2999, index 5 is a checkbox, and the remaining
	 * number fields accept 0–999.
	 */
	private JComponent[] components = new JComponent[]
	{
		newTextField(10),
		newTextField(8),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newBoundedField(5),
		new JCheckBox(),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4),
		newDefaultNumberField(4)
	};

	private String[] optionKeys = new String[]
	{
		"era.folder",
		"era.year",
		"normalize.penalty", 
		"normalize.penaltyPitchers",
		"normalize.moreyGoldilocksNumber",
		"normalize.foceZeroProb",
		"normalize.hitting.minPA",
		"normalize.hitting.minProb",
		"normalize.pitching.minBF",
		"normalize.pitching.minBFSP",
		"normalize.pitching.minBFSPRP",
		"normalize.pitching.minProb",
		"normalize.running.minSBAttempts",
		"normalize.running.minSBRate",
		"normalize.running.maxSBRate",
		"normalize.fielding.minChancesAtPostition",
		"normalize.fielding.majorPenalty",
		"normalize.fielding.minorPenalty",
		"normalize.fielding.minErrorRate",
		"normalize.fielding.maxErrorRate",
	};

	/**
	 * Sized to components. Only entries 0–15 are assigned and the rest stay null. The texts are
	 * never displayed because help is disabled before the sections are built.
	 */
	private String[] helpTexts = new String[components.length];

	public NormalizationPanel(TabBase dialog)
	{
		super(dialog);

		setLayout(new BorderLayout());

		List<String> identifiers = GameUtils.listLibraryNames();
		for (String identifier : identifiers)
		{
			leagueBox.addItem(identifier);
		}

		String[] labels = new String[]
		{
		"League averages folder:",
		"Historical fielding normalization year:",
		"Normalization penalty for batters/runners/fielders:",
		"Normalization penalty for pitchers:",
		"Morey variance parameter:",
		"Force Zero Probabilities:",
		"Minimum PA before normalization:",
		"Minimum probability for a batting stat:",
		"Minimum BF allowed for relievers before normalization:",
		"Minimum BF allowed for starters before normalization:",
		"Minimum BF allowed for starters/relievers before normalization:",
		"Minimum probability for a pitching stat:",
		"Minimum SB before normalization:",
		"Minimum stolen base rate:",
		"Maximum stolen base rate:",
		"Minimum fielding chances allowed before normalization:",
		"Penalty when playing completely out of position:",
		"Penalty when playing a similar position:",
		"Minimum error rate:",
		"Maximum error rate:"
		};

		helpTexts[0] = "Specifies the folder that contains the leaegue average files."; 
		helpTexts[1] = "Specifies the year that the game engine will normalize all players to."; 
		helpTexts[2] = "<html>The penalty applied to the event probabilities for normalized batters/runners/fielders.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>"; 
		helpTexts[3] = "<html>The penalty applied to the event probabilities for normalized pitchers.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>"; 
		helpTexts[4] = "The minumum number of plate appearances required for a batter to avoid normalization."; 
		helpTexts[5] = "<html>The smallest possible probability for a batting event.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>"; 
		helpTexts[6] = "The minumum number of batters faced appearances required for a pitcher to avoid normalization."; 
		helpTexts[7] = "<html>The smallest possible probability for a pitching event.<br>"
			     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>"; 
		helpTexts[8] = "The minumum number of stolen bases required for a runner to avoid normalization."; 
		helpTexts[9] = "<html>The smallest possible stolen base rate for a runner.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		helpTexts[10] = "<html>The maximum possible stolen base rate for a runner.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		helpTexts[11] = "The minumum number of fielding chances required for a fielder to avoid normalization."; 
		helpTexts[12] = "<html>The penalty applied to the error rate when a fielder is playing completely out of position.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>"; 
		helpTexts[13] = "<html>The penalty applied to the error rate when a fielder is playing a similar position.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>"; 
		helpTexts[14] = "<html>The smallest possible error rate for a fielder.<br>"
				     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";
		helpTexts[15] = "<html>The largest possible error rate for a fielder.<br>"
			     + "This option must be between 0-999, where a value of 1 is equivalent to 0.1%</html>";  

		// Must come before buildSection, which reads the flag while building rows.
		disableHelp();

		// The ranges split the 20 rows into 6, 2, 4, 3 and 5 items. With the default 2 columns,
		// General takes 3 grid rows and Running takes 2.
		Box generalBox = buildSection(labels, components, helpTexts, 0, 6);
		Box battingBox = buildSection(labels, components, helpTexts, 6, 8);
		Box pitchingBox = buildSection(labels, components, helpTexts, 8, 12);
		Box runningBox = buildSection(labels, components, helpTexts, 12, 15);
		Box fieldingBox = buildSection(labels, components, helpTexts, 15, 20);

		JPanel generalPanel = newRowPanel();
		JPanel battingPanel = newRowPanel();
		JPanel pitchingPanel = newRowPanel();
		JPanel runningPanel = newRowPanel();
		JPanel fieldingPanel = newRowPanel();

		generalPanel.setBorder(GameUtils.createTitledBorder("General"));
		battingPanel.setBorder(GameUtils.createTitledBorder("Batting Normalization"));
		pitchingPanel.setBorder(GameUtils.createTitledBorder("Pitching Normalization"));
		runningPanel.setBorder(GameUtils.createTitledBorder("Running Normalization"));
		fieldingPanel.setBorder(GameUtils.createTitledBorder("Fielding Normalization"));

		generalPanel.add(generalBox);
		battingPanel.add(battingBox);
		pitchingPanel.add(pitchingBox);
		runningPanel.add(runningBox);
		fieldingPanel.add(fieldingBox);

		Box column = Box.createVerticalBox();
		{
			column.add(generalPanel);

			column.add(Box.createVerticalStrut(5));

			column.add(battingPanel);

			column.add(Box.createVerticalStrut(5));

			column.add(pitchingPanel);

			column.add(Box.createVerticalStrut(5));

			column.add(runningPanel);

			column.add(Box.createVerticalStrut(5));

			column.add(fieldingPanel);
		}

		add(column, BorderLayout.CENTER);

		// Runs after the components exist. TabBase.setVisible loads them again each time the
		// dialog is shown.
		load();
	}

	@Override
	protected final JComponent[] getOptionComponents()
	{
		return components;
	}

	@Override
	protected final String[] getKeys()
	{
		return optionKeys;
	}

	/**
	 * The file checks run only if the base checks passed. For example, folder "avg" and year
	 * "1950" require both user.dir/avg/ and user.dir/avg/ML1950.properties to exist.
	 */
	@Override
	public final boolean validate(JComponent[] components)
	{
		boolean valid = super.validate(components);

		JTextField field = (JTextField)components[0];

		String folder = (String)field.getText();
		String path = System.getProperty("user.dir") + "/" + folder + "/";
 
		if (valid)
		{
			File file = new File(path);

			// Only existence is checked here. The base FilterTextField check has already required
			// a directory.
			if (!file.exists())
			{
				GameUtils.showErrorMessage("League averages folder does not exsit:\n" + path);
				valid = false;
			}
		}

		if (valid)
		{
			field = (JTextField)components[1];

			path = (String)path + "ML" + field.getText() + ".properties";
			File file = new File(path);

			if (!file.exists())
			{
				GameUtils.showErrorMessage("Historical normalization file does not exsit for the specified year:\n" + path);
				valid = false;
			}
		}

		return valid;
	}
}
