package app.ui;

import app.Main;
import app.util.Database;
import app.util.GameUtils;
import baseball.models.LeagueAverages;
import baseball.models.LibraryOptions;
import baseball.models.Player;
import baseball.models.Position;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;

/**
 * Edits one league averages set, a properties file named after the selected item under the
 * era.folder directory. As a FileFilter it accepts any name ending in .properties.
 */
public final class LeagueAveragesEditor extends EditorPanel
	implements ActionListener, FileFilter {

	/**
	 * True only while New selects its new item. The load() fired by that selection then fills
	 * zeros instead of reading the empty file, and the save that follows writes those zeros.
	 */
	private  Boolean suppressSave = false;

	private JButton								newButton				= new JButton("New...");
	private JButton								deleteButton				= new JButton("Delete");
	private JButton generateButton = new JButton("Generate");


	private JComboBox							setSelector			 = new JComboBox();
	/**
	 * Index 0 is the set selector and 1 to 43 are number fields. The indices line up one to one
	 * with propertyKeys and labels, and save, load and Generate all address fields by these
	 * indices, so all three lists must change together.
	 */
	private JComponent[]                        valueFields                    = new JComponent[] {
		setSelector,
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE), newNumberField(7, Integer.MAX_VALUE),
	    newNumberField(7, Integer.MAX_VALUE) };

	/**
	 * Key 0 pairs with the selector and is never written or read, because save and load start at
	 * index 1.
	 */
	private String[]                      propertyKeys = new String[] {
	                                                                      "era.name",
	                                                                      "pitcher.IP",
	                                                                      "pitcher.SO",
	                                                                      "pitcher.BB",
	                                                                      "pitcher.H",
	                                                                      "pitcher.HR",
	                                                                      "batter.AB",
	                                                                      "batter.SO", 	
	                                                                      "batter.BB", 	
	                                                                      "batter.H", 	
	                                                                      "batter.2B", 
	                                                                      "batter.3B", 
	                                                                      "batter.HR", 
	                                                                      "batter.SB", 
	                                                                      "batter.CS", 
	                                                                      "batter.SH", 
	                                                                      "pitcher.batting.AB", 
	                                                                      "pitcher.batting.SO", 
	                                                                      "pitcher.batting.BB", 
	                                                                      "pitcher.batting.H", 
	                                                                      "pitcher.batting.2B", 
	                                                                      "pitcher.batting.3B", 
	                                                                      "pitcher.batting.HR", 
	                                                                      "pitcher.batting.SB", 
	                                                                      "pitcher.batting.CS", 
	                                                                      "pitcher.batting.SH", 
	                                                                      "fielder.Pitcher.chances",
	                                                                      "fielder.Pitcher.errors",
	                                                                      "fielder.Catcher.chances",
	                                                                      "fielder.Catcher.errors",
	                                                                      "fielder.First.chances",
	                                                                      "fielder.First.errors",
	                                                                      "fielder.Second.chances",
	                                                                      "fielder.Second.errors",
	                                                                      "fielder.Third.chances",
	                                                                      "fielder.Third.errors",
	                                                                      "fielder.Short.chances",
	                                                                      "fielder.Short.errors",
	                                                                      "fielder.Left.chances",
	                                                                      "fielder.Left.errors",
	                                                                      "fielder.Center.chances",
	                                                                      "fielder.Center.errors",
	                                                                      "fielder.Right.chances",
	                                                                      "fielder.Right.errors"
	                                                                      };
	/**
	 * Same length as valueFields so it can be indexed in step with it. Nothing here ever assigns
	 * an entry, so all stay null.
	 */
	private String[]                           tooltips    = new String[valueFields.length];

	public LeagueAveragesEditor() {
		super(null);
		setLayout(new BorderLayout());

		GameUtils.setFontStyleAndSize(this.setSelector, Font.BOLD, 11);
		this.setSelector.removeAllItems();
		this.setSelector.setRenderer(new AveragesSetRenderer(this));
		List tournamentFileNames = GameUtils.listLibraryNames();
		// The blank first entry is selectable, and load() treats a blank name as all zeros.
		this.setSelector.addItem("");
		for(Object tournamentFileName : tournamentFileNames) {
			this.setSelector.addItem(tournamentFileName);
		}
		// If no item equals "ML" plus the era year, JComboBox keeps the current selection, which
		// is the blank entry.
		final String selectedValue = "ML" + LibraryOptions.getString("era.year");

		this.setSelector.setSelectedItem(selectedValue);
		// The listener is added after the initial selection so setup does not call load(). The
		// constructor calls load() once at the end instead.
		this.setSelector.addActionListener(this);

		String[] labels = new String[] {
			"Leage Average File:",
			
			"Pitching - total IP:",
			"Pitching - total SO:",
			"Pitching - total BB:",
			"Pitching - total H:",
			"Pitching - total HR:",
		
			"Batting - total AB:",
			"Batting - total SO:",
			"Batting - total BB:",
			"Batting - total H:",
			"Batting - total 2B:",
			"Batting - total 3B:",
			"Batting - total HR:",
			"Batting - total SB:",
			"Batting - total CS:",
			"Batting - total SH:",
			
			"Batting by pitchers - total AB:",
			"Batting by pitchers - total SO:",
			"Batting by pitchers - total BB:",
			"Batting by pitchers - total H:",
			"Batting by pitchers - total 2B:",
			"Batting by pitchers - total 3B:",
			"Batting by pitchers - total HR:",
			"Batting by pitchers - total SB:",
			"Batting by pitchers - total CS:",
			"Batting by pitchers - total SH:",
			
			"Fielding - P chances:",
			"Fielding - P errors:",
			"Fielding - C chances:",
			"Fielding - C errors:",
			"Fielding - 1B chances:",
			"Fielding - 1B errors:",
			"Fielding - 2B chances:",
			"Fielding - 2B errors:",
			"Fielding - 3B chances:",
			"Fielding - 3B errors:",
			"Fielding - SS chances:",
			"Fielding - SS errors:",
			"Fielding - LF chances:",
			"Fielding - LF errors:",
			"Fielding - CF chances:",
			"Fielding - CF errors:",
			"Fielding - RF chances:",
			"Fielding - RF errors:",
			
			
		};
	
		// The buildSection calls below split indices 0 to 43 into adjacent runs that match the key
		// groups. A new field needs its label, key and run updated together.
		disableHelp();
		setColumns(3);
		disableRangeCheck();
		
		// League average file
		Box leagueAverageBox = buildSection(labels, valueFields, tooltips, 0, 1);
		
		// Pitching totals
		Box leagueAveragePitchingTotalsBox = buildSection(labels, valueFields, tooltips, 1, 6);
		
		// Batting as batters
		Box leagueAverageBattingTotalsBox = buildSection(labels, valueFields, tooltips, 6, 16);
		
		// Batting as pitchers
		Box leagueAverageBattingByPitchersTotalsBox = buildSection(labels, valueFields, tooltips, 16, 26);
		
		// Fielding
		Box leagueAverageFieldingTotalsBox = buildSection(labels, valueFields, tooltips, 26, 44);
		
		JPanel tempLeagueAveragePitchingTotalsBoxPanel = this.newRowPanel();
		JPanel tempLeagueAverageBattingTotalsBoxPanel = this.newRowPanel();
		JPanel tempLeagueAverageBattingByPitchersTotalsBoxPanel = this.newRowPanel();
		JPanel tempLeagueAverageFieldingTotalsBoxPanel = this.newRowPanel();
		tempLeagueAveragePitchingTotalsBoxPanel.setBorder(GameUtils.createTitledBorder("League Pitching Totals"));
		tempLeagueAverageBattingTotalsBoxPanel.setBorder(GameUtils.createTitledBorder("League Batting Totals"));
		tempLeagueAverageBattingByPitchersTotalsBoxPanel.setBorder(GameUtils.createTitledBorder("League Batting by Pitchers Totals"));
		tempLeagueAverageFieldingTotalsBoxPanel.setBorder(GameUtils.createTitledBorder("League Fielding Totals"));
		tempLeagueAveragePitchingTotalsBoxPanel.add(leagueAveragePitchingTotalsBox);
		tempLeagueAverageBattingTotalsBoxPanel.add(leagueAverageBattingTotalsBox);
		tempLeagueAverageBattingByPitchersTotalsBoxPanel.add(leagueAverageBattingByPitchersTotalsBox);
		tempLeagueAverageFieldingTotalsBoxPanel.add(leagueAverageFieldingTotalsBox);
		Box totalsBox = Box.createVerticalBox();
		totalsBox.add(tempLeagueAveragePitchingTotalsBoxPanel);
		totalsBox.add(Box.createVerticalStrut(5));
		totalsBox.add(tempLeagueAverageBattingTotalsBoxPanel);
		totalsBox.add(Box.createVerticalStrut(5));
		totalsBox.add(tempLeagueAverageBattingByPitchersTotalsBoxPanel);
		totalsBox.add(Box.createVerticalStrut(5));
		totalsBox.add(tempLeagueAverageFieldingTotalsBoxPanel);
		Box fullPage = Box.createVerticalBox();
		fullPage.add(leagueAverageBox);
		fullPage.add(totalsBox);
		add(fullPage, BorderLayout.CENTER);
		
		// Toolbar
		JToolBar toolBar = new JToolBar();
		toolBar.setBackground(new Color(180, 180, 180));
		toolBar.setOpaque(true);
		toolBar.setFloatable(false);

		toolBar.add(this.newButton);
		this.newButton.addActionListener(this);

		toolBar.addSeparator();

		toolBar.add(this.deleteButton);
		this.deleteButton.addActionListener(this);
		
		toolBar.addSeparator();

		toolBar.add(this.generateButton);
		this.generateButton.addActionListener(this);

		this.newButton.setToolTipText("New...");
		this.newButton.setMnemonic(KeyEvent.VK_N);
		this.deleteButton.setToolTipText("Delete");
		this.deleteButton.setMnemonic(KeyEvent.VK_D);
		this.generateButton.setToolTipText("Generate the current league average file based on this library.");
		this.generateButton.setMnemonic(KeyEvent.VK_G);

		add(toolBar, BorderLayout.NORTH);

		// Fills the fields from the preselected set, or with zeros if the blank entry is selected.
		load();
	}

	@Override
	public final void actionPerformed(ActionEvent e) {

		// Any change of selection overwrites every field from the newly chosen file.
		if(e.getSource() == this.setSelector) {
			load();
		} else if(e.getSource() == this.newButton) {
			String selection = JOptionPane.showInputDialog(this, "Create New League Averages Set", "Enter set name:",
				JOptionPane.PLAIN_MESSAGE);
			// Cancel returns null. An empty name still goes on and becomes just "ML".
			if(selection == null) return;
			// Every set name is stored with the ML prefix that the renderer hides.
			if(!selection.startsWith("ML")) selection = "ML" + selection;
			File averagesFile = new File("./" + LibraryOptions.getString("era.folder") + "/" + selection + ".properties");
			if(averagesFile.exists())
				GameUtils.showErrorMessage("Averages Set '" + selection + "' already exists.");
			else {
				try {
					// The empty file is created first, and save() below fills it.
					averagesFile.createNewFile();
					this.setSelector.addItem(selection);
					// Selecting the new item fires load(). This flag makes that call zero the
					// fields rather than read the empty file.
					this.suppressSave = true;
					this.setSelector.setSelectedItem(selection);
					// save() returns false only when validation fails. Write errors are reported
					// inside it and it still returns true.
					if(!save()) GameUtils.showErrorMessage("Error creating Averages Set");
				} catch(IOException err) {
					GameUtils.showError(err, "Error creating Averages Set");
				} finally {
					// Cleared even on failure, so later selections read files again.
					this.suppressSave = false;
				}
			}
		} else if(e.getSource() == this.deleteButton) {
			int n = JOptionPane.showConfirmDialog(Main.instance, "Are you sure you want to delete this set?", "Are You Sure?",
				JOptionPane.YES_NO_OPTION);
			if(n == JOptionPane.YES_OPTION) {
				// Deletes whichever set is selected. With the blank entry selected the path ends
				// in "/.properties".
				File averagesFile = new File("./" + LibraryOptions.getString("era.folder") + "/" + this.setSelector.getSelectedItem() + ".properties");
				if(!averagesFile.delete()) {
					GameUtils.showErrorMessage("Error deleting Averages Set");
					return;
				}
				// Clearing the list sets the selection to null, which load() ignores. The list is
				// then rebuilt and the blank entry is left selected, so the fields end up zero.
				this.setSelector.removeAllItems();
				List tournamentFileNames = GameUtils.listLibraryNames();
				this.setSelector.addItem("");
				for(Object tournamentFileName : tournamentFileNames) {
					this.setSelector.addItem(tournamentFileName);
				}
				this.setSelector.setSelectedIndex(0);
			}
		} else if(e.getSource() == this.generateButton) {
			int n = JOptionPane.showConfirmDialog(Main.instance,
				"This will populate the current league average file with numbers calculated from the current library.\nAre you sure you want to continue?",
				"Are You Sure?",
				JOptionPane.YES_NO_OPTION);
			// Generate only fills the fields and never calls save(), so the numbers reach the file
			// only when the user saves.
			if(n == JOptionPane.YES_OPTION) {
				try {
					
					// The default cursor is restored in the finally block even if the scan throws.
					this.setCursor(new Cursor(Cursor.WAIT_CURSOR));
					
					// Totals summed over every player of the library
					LeagueTotals leagueTotals = new LeagueTotals();
					
					// The tenths digits of partial innings (like 134.3 IP)
					int extraInnings = 0;
					
					// Player data
				    Collection<Player> players = Main.getLibrary().getPlayers();
				    for(Player player : players) {
				    	
				    	// Skip the total team
				    	if(player.getRoles() == GameUtils.getTotalTeam()) {
				    		continue;
				    	}
				    	
				    	// Record allowed pitcher stats
				    	if(player.getPositions().hasPosition(Position.Pitcher)) {
				    		
				    		// Pitcher based stats
				    		double innings = player.getPitStats().getInningsPitched();
				    		int inningsThirds = (int) ((innings - (int) innings) * 10.0);
				    		// Only the whole part is added here. The thirds are summed separately
				    		// and converted once after the loop.
				    		leagueTotals.pitcherInnings = (int) (leagueTotals.pitcherInnings + innings);
				    		// For example, pitchers with 1, 2 and 2 extra thirds give 5, and after
				    		// the loop ceil(5 / 3) adds 2 innings.
				    		extraInnings += inningsThirds;
				    		
				    		System.out.printf("%s, %d\n", player.getFirstName(), player.getPitStats().getStrikeouts());
				    		leagueTotals.pitcherStrikeouts += player.getPitStats().getStrikeouts();
				    		leagueTotals.pitcherWalks += player.getPitStats().getWalks();
				    		leagueTotals.pitcherHits += player.getPitStats().getHits();
				    		leagueTotals.pitcherHomeRuns += player.getPitStats().getHomeRuns();
				    		
				    	}
				    	
			    	    // Batting
				    	
			    		leagueTotals.batterAtBats += player.getBatStats().getAtBats();
			    		// Batting totals include every player except the total team, pitchers too,
			    		// so the pitcher batting totals below are a subset of these.
			    		leagueTotals.batterStrikeouts += player.getBatStats().getStrikeouts();
			    		leagueTotals.batterWalks += player.getBatStats().getWalks();
			    		leagueTotals.batterHits += player.getBatStats().getHits();
			    		leagueTotals.batterDoubles += player.getBatStats().getDoubles();
			    		leagueTotals.batterTriples += player.getBatStats().getTriples();
			    		leagueTotals.batterHomeRuns += player.getBatStats().getHomeRuns();
			    		leagueTotals.batterStolenBases += player.getBatStats().getStolenBases();
			    		leagueTotals.batterCaughtStealing += player.getBatStats().getCaughtStealing();
			    		leagueTotals.batterSacrifices += player.getBatStats().getSacrificeHits();
			    		
			    		// Batting record for reliever/starters
			    		if(player.isReliever() || player.isStarter()) {
			    			leagueTotals.pitcherBatterAtBats += player.getBatStats().getAtBats();
				    		leagueTotals.pitcherBatterStrikeouts += player.getBatStats().getStrikeouts();
				    		leagueTotals.pitcherBatterWalks += player.getBatStats().getWalks();
				    		leagueTotals.pitcherBatterHits += player.getBatStats().getHits();
				    		leagueTotals.pitcherBatterDoubles += player.getBatStats().getDoubles();
				    		leagueTotals.pitcherBatterTriples += player.getBatStats().getTriples();
				    		leagueTotals.pitcherBatterHomeRuns += player.getBatStats().getHomeRuns();
				    		leagueTotals.pitcherBatterStolenBases += player.getBatStats().getStolenBases();
				    		leagueTotals.pitcherBatterCaughtStealing += player.getBatStats().getCaughtStealing();
				    		leagueTotals.pitcherBatterSacrifices += player.getBatStats().getSacrificeHits();
			    		}
			    		
			    		// Fielding
			    		
			    		if(player.getPositions().hasPosition(Position.Pitcher)) {
			    			// Each position adds only for players listed at it. A player listed at
			    			// several positions counts in each.
			    			leagueTotals.pitcherChances += player.getPositions().getFielding(Position.Pitcher).getChances();
			    			leagueTotals.pitcherErrors += player.getPositions().getFielding(Position.Pitcher).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Catcher)) {
			    			leagueTotals.catcherChances += player.getPositions().getFielding(Position.Catcher).getChances();
			    			leagueTotals.catcherErrors += player.getPositions().getFielding(Position.Catcher).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.First)) {
			    			leagueTotals.firstBaseChances += player.getPositions().getFielding(Position.First).getChances();
			    			leagueTotals.firstBaseErrors += player.getPositions().getFielding(Position.First).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Second)) {
			    			leagueTotals.secondBaseChances += player.getPositions().getFielding(Position.Second).getChances();
			    			leagueTotals.secondBaseErrors += player.getPositions().getFielding(Position.Second).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Third)) {
			    			leagueTotals.thirdBaseChances += player.getPositions().getFielding(Position.Third).getChances();
			    			leagueTotals.thirdBaseErrors += player.getPositions().getFielding(Position.Third).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Short)) {
			    			leagueTotals.shortstopChances += player.getPositions().getFielding(Position.Short).getChances();
			    			leagueTotals.shortstopErrors += player.getPositions().getFielding(Position.Short).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Left)) {
			    			leagueTotals.leftFieldChances += player.getPositions().getFielding(Position.Left).getChances();
			    			leagueTotals.leftFieldErrors += player.getPositions().getFielding(Position.Left).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Center)) {
			    			leagueTotals.centerFieldChances += player.getPositions().getFielding(Position.Center).getChances();
			    			leagueTotals.centerFieldErrors += player.getPositions().getFielding(Position.Center).getErrors();
			    		}
			    		
			    		if(player.getPositions().hasPosition(Position.Right)) {
			    			leagueTotals.rightFieldChances += player.getPositions().getFielding(Position.Right).getChances();
			    			leagueTotals.rightFieldErrors += player.getPositions().getFielding(Position.Right).getErrors();
			    		}

				    }
			    	
			    	// Add the partial innings, three thirds to an inning, rounded up
			    	leagueTotals.pitcherInnings += Math.ceil((double)extraInnings/ (double)3);
			    	
			    	// Set values in dialog
			    	((JTextField)valueFields[1]).setText(leagueTotals.pitcherInnings + "");
			    	
			    	((JTextField)valueFields[2]).setText(leagueTotals.pitcherStrikeouts + "");
			    	((JTextField)valueFields[3]).setText(leagueTotals.pitcherWalks + "");
			    	((JTextField)valueFields[4]).setText(leagueTotals.pitcherHits + "");
			    	((JTextField)valueFields[5]).setText(leagueTotals.pitcherHomeRuns + "");
			    	
			    	((JTextField)valueFields[6]).setText(leagueTotals.batterAtBats + "");
			    	((JTextField)valueFields[7]).setText(leagueTotals.batterStrikeouts + "");
			    	((JTextField)valueFields[8]).setText(leagueTotals.batterWalks + "");
			    	((JTextField)valueFields[9]).setText(leagueTotals.batterHits + "");
			    	((JTextField)valueFields[10]).setText(leagueTotals.batterDoubles + "");
			    	((JTextField)valueFields[11]).setText(leagueTotals.batterTriples + "");
			    	((JTextField)valueFields[12]).setText(leagueTotals.batterHomeRuns + "");
			    	((JTextField)valueFields[13]).setText(leagueTotals.batterStolenBases + "");
			    	((JTextField)valueFields[14]).setText(leagueTotals.batterCaughtStealing + "");
			    	((JTextField)valueFields[15]).setText(leagueTotals.batterSacrifices + "");
			    	
			    	((JTextField)valueFields[16]).setText(leagueTotals.pitcherBatterAtBats + "");
			    	((JTextField)valueFields[17]).setText(leagueTotals.pitcherBatterStrikeouts + "");
			    	((JTextField)valueFields[18]).setText(leagueTotals.pitcherBatterWalks + "");
			    	((JTextField)valueFields[19]).setText(leagueTotals.pitcherBatterHits + "");
			    	((JTextField)valueFields[20]).setText(leagueTotals.pitcherBatterDoubles + "");
			    	((JTextField)valueFields[21]).setText(leagueTotals.pitcherBatterTriples + "");
			    	((JTextField)valueFields[22]).setText(leagueTotals.pitcherBatterHomeRuns + "");
			    	((JTextField)valueFields[23]).setText(leagueTotals.pitcherBatterStolenBases + "");
			    	((JTextField)valueFields[24]).setText(leagueTotals.pitcherBatterCaughtStealing + "");
			    	((JTextField)valueFields[25]).setText(leagueTotals.pitcherBatterSacrifices + "");
			    	
			    	((JTextField)valueFields[26]).setText(leagueTotals.pitcherChances + "");
			    	((JTextField)valueFields[27]).setText(leagueTotals.pitcherErrors + "");
			    	
			    	((JTextField)valueFields[28]).setText(leagueTotals.catcherChances + "");
			    	((JTextField)valueFields[29]).setText(leagueTotals.catcherErrors + "");
			    	
			    	((JTextField)valueFields[30]).setText(leagueTotals.firstBaseChances + "");
			    	((JTextField)valueFields[31]).setText(leagueTotals.firstBaseErrors + "");
			    	
			    	((JTextField)valueFields[32]).setText(leagueTotals.secondBaseChances + "");
			    	((JTextField)valueFields[33]).setText(leagueTotals.secondBaseErrors + "");
			    	
			    	((JTextField)valueFields[34]).setText(leagueTotals.thirdBaseChances + "");
			    	((JTextField)valueFields[35]).setText(leagueTotals.thirdBaseErrors + "");
			    	
			    	((JTextField)valueFields[36]).setText(leagueTotals.shortstopChances + "");
			    	((JTextField)valueFields[37]).setText(leagueTotals.shortstopErrors + "");
			    	
			    	((JTextField)valueFields[38]).setText(leagueTotals.leftFieldChances + "");
			    	((JTextField)valueFields[39]).setText(leagueTotals.leftFieldErrors + "");
			    	
			    	((JTextField)valueFields[40]).setText(leagueTotals.centerFieldChances + "");
			    	((JTextField)valueFields[41]).setText(leagueTotals.centerFieldErrors + "");
			    	
			    	((JTextField)valueFields[42]).setText(leagueTotals.rightFieldChances + "");
			    	((JTextField)valueFields[43]).setText(leagueTotals.rightFieldErrors + "");
					
				} catch(Exception err) {
					// Every setText call comes after the loop, so an error during the scan leaves
					// all fields as they were before Generate.
					GameUtils.showError(err, "Error generating league average file.");
				} finally {
					// Runs after every attempt, whether it succeeded or not.
					Database.closeConnection();
					this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		}
	}

	@Override
	public final boolean save() {
		// Nothing is written when validation fails, and the caller sees false.
		if(!validate(this.valueFields)) return false;
		Properties properties = new Properties();

		// Starts at 1 because index 0 is the selector, whose value names the file rather than
		// being a property.
		for(int i = 1; i < this.valueFields.length; i++) {
			properties.setProperty(this.propertyKeys[i], ((JTextField) this.valueFields[i]).getText());
		}

		FileWriter writer = null;
		try {
			// Save and load build the path from user.dir, while New and Delete use "./". Both
			// point under era.folder.
			String dirName = (String)System.getProperty("user.dir") + "/" + LibraryOptions.getString("era.folder") + "/";
			String fileName = this.setSelector.getSelectedItem().toString();
			// FileWriter truncates and rewrites the whole file for the selected set.
			writer = new FileWriter(dirName + fileName + ".properties");
			properties.store(writer, null);
			// Reached only after a successful store. On a write error the caches are left as they
			// were.
			LeagueAverages.getInstance().clearCaches();
		} catch(Exception err) {
			GameUtils.showError(err, "Error writing league averages.");
		} finally {
			try {
				if(writer != null) {
					writer.close();
				}
			} catch(IOException err) {
			}
		}
		// Returns true even when writing failed. That error is only shown to the user.
		return true;
	}

	@Override
	public final void load() {
		// The selection is null while the list is empty, as during Delete's rebuild, and then
		// nothing is loaded.
		if(this.setSelector.getSelectedItem() == null) return;
		FileReader reader = null;
		try {
			String fileName = this.setSelector.getSelectedItem().toString();
			// A blank name or an active New gives all zeros, which is also what a new set is first
			// saved with.
			if(fileName.trim().isEmpty() || suppressSave) {
				for(int i = 1; i < this.valueFields.length; i++) {
					((JTextField) this.valueFields[i]).setText("0");
				}
				return;
			}
			Properties properties = new Properties();
			String dirName = (String)System.getProperty("user.dir") + "/" + LibraryOptions.getString("era.folder") + "/";
			reader = new FileReader(dirName + fileName + ".properties");
			properties.load(reader);
			for(int i = 1; i < this.valueFields.length; i++) {
				// A key missing from the file gives null, and the trim throws
				// NullPointerException, caught below. Fields before that key hold the new values
				// and later ones keep their old values.
				String key = properties.getProperty(this.propertyKeys[i]);
				((JTextField) this.valueFields[i]).setText(key.trim());
			}
		} catch(IOException err) {
			GameUtils.showError(err, "Error reading league averages.");
		} catch(NullPointerException err) {
			GameUtils.showError(err, "Error reading league averages.");
		} finally {
			try {
				if(reader != null) {
					reader.close();
				}
			} catch(IOException ex) {
			}
		}
	}

	@Override
	protected final JComponent[] getOptionComponents() {
		// The same array that save and load index, still aligned with getKeys().
		return this.valueFields;
	}

	@Override
	protected final String[] getKeys() {
		return this.propertyKeys;
	}

	@Override
	public final boolean accept(File folder) {
		// Directories are not excluded. Any name ending in .properties passes.
		return folder.getName().endsWith(".properties");
	}
}
