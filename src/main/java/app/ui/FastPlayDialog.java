package app.ui;

import app.Main;
import bb.gameplay.AtBatContext;
import bb.gameplay.BaseRunner;
import bb.gameplay.ComputerManager;
import bb.gameplay.EngineThread;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import baseball.models.Division;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.League;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.ScheduledGame;
import baseball.models.StateListener;
import baseball.models.Team;
import app.ui.pitching.Lineup;
import app.ui.pitching.LineupBuilder;
import app.ui.pitching.SlotTableModel;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;

import lombok.SneakyThrows;

/**
 * Modal fast play dialog. It keeps its options under "fastPlay." keys and receives the engine's
 * play and narration callbacks while games run headless.
 */
@SuppressWarnings("rawtypes")
public class FastPlayDialog extends JDialog implements ImportCallback, StateListener, ActionListener 
{
	private JButton okButton = new JButton("OK");
	
	JComboBox dhLeagueCombo = new JComboBox();
	JRadioButton selectedGameButton = new JRadioButton("Selected Game");
	JRadioButton endOfDayButton = new JRadioButton("Through the end of the day");
	JRadioButton endOfWeekButton = new JRadioButton("Through the end of the week");
	JRadioButton endOfMonthButton = new JRadioButton("Through the end of the month");
	private JRadioButton endOfSeasonButton = new JRadioButton("Through the end of the season");
	private JCheckBox useAsPlayedCheck = new JCheckBox("Use as-played lineups if they exist");
	JCheckBox execTransactionsCheck = new JCheckBox("Automatically execute transactions if they exist");
	private JCheckBox saveBoxscoresCheck = new JCheckBox("Save boxscores and play-by-play");
	private JCheckBox onlySaveSpecialCheck = new JCheckBox("    Only save on special events");
	private JCheckBox haltOnInvalidCheck = new JCheckBox("Halt on invalid lineup");
	JButton startButton = new JButton("Start");
	JProgressBar progressBar = new JProgressBar();
	JLabel statusLabel = new JLabel("Click Start to fast play the games.");	
	
	private FastPlayWorker playWorker = null;
	
	GameState game = null;
	AtBatContext lineupManager = null;
	/**
	 * Must be assigned before the engine calls the play and substitution callbacks below, which
	 * all use it.
	 */
	EngineThread stateMachine = null;

	private CardPanel playController = null;
	private BoxscorePanel summaryWriter = null;
	private TextBoxScorePanel scheduleWriter = null;
	private PlayByPlayPanel boxscoreWriter = null;
	/**
	 * Holds the play-by-play text of the game in progress, fed by setStatus and add.
	 */
	private StringBuffer outputBuffer = new StringBuffer();

	/**
	 * The ScheduledGame passed to the constructor; it is the game played by the selected game
	 * option.
	 */
	ScheduledGame league;

	public FastPlayDialog(final ScheduledGame parent) 
	{
		super(Main.instance, "Fast Play");
		setModal(true);
		league = parent;
	    // The window close button does nothing; only OK closes the dialog, which is where settings
	    // are saved and listeners cleared.
	    setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
	    getRootPane().setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

	    setLayout(new BorderLayout());

	    Box buttonRow = Box.createHorizontalBox();
	    buttonRow.add(Box.createGlue());
	    buttonRow.add(okButton);
	    buttonRow.add(Box.createHorizontalStrut(10));
        add(buttonRow, BorderLayout.SOUTH);
	    okButton.setToolTipText("OK");
	    okButton.setMnemonic(KeyEvent.VK_O);

	    dhLeagueCombo.addItem("None");
	    dhLeagueCombo.addItem("All");
	    for (League t : (Collection<League>) Main.getLibrary().getLeagues())
	    {
	    	dhLeagueCombo.addItem(t);
	    }
	    
	    ButtonGroup group = new ButtonGroup();
	    group.add(selectedGameButton);
	    group.add(endOfDayButton);
	    group.add(endOfWeekButton);
	    group.add(endOfMonthButton);
	    group.add(endOfSeasonButton);
	    endOfDayButton.setSelected(true);
	    // The selected game option is offered only for a game that is next to play.
	    selectedGameButton.setEnabled(league != null && league.isNextToPlay());
	    
	    final Box leftColumn = Box.createVerticalBox();
	    leftColumn.add(Box.createVerticalStrut(10));
        leftColumn.add(createRow(selectedGameButton, Box.createHorizontalGlue()));
        leftColumn.add(Box.createVerticalStrut(10));
	    leftColumn.add(createRow(endOfDayButton, Box.createHorizontalGlue()));
        leftColumn.add(Box.createVerticalStrut(10));
	    leftColumn.add(createRow(endOfWeekButton, Box.createHorizontalGlue()));
        leftColumn.add(Box.createVerticalStrut(10));
	    leftColumn.add(createRow(endOfMonthButton, Box.createHorizontalGlue()));
        leftColumn.add(Box.createVerticalStrut(10));
	    leftColumn.add(createRow(endOfSeasonButton, Box.createHorizontalGlue()));
        leftColumn.add(Box.createVerticalStrut(10));
	    leftColumn.setBorder(app.util.GameUtils.createTitledBorder("Select Games to Fast Play"));

	    final Box rightColumn = Box.createVerticalBox();
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(execTransactionsCheck, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(useAsPlayedCheck, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(saveBoxscoresCheck, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(onlySaveSpecialCheck, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(haltOnInvalidCheck, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(new JLabel("Select DH League:"), dhLeagueCombo));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(progressBar);
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(statusLabel, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    rightColumn.add(createRow(startButton, Box.createHorizontalGlue()));
        rightColumn.add(Box.createVerticalStrut(10));
	    startButton.setToolTipText("Start");
	    startButton.setMnemonic(KeyEvent.VK_S);
	    saveBoxscoresCheck.addActionListener(this);
	    
	    Box contentBox = Box.createVerticalBox();
	    contentBox.add(leftColumn);
	    contentBox.add(rightColumn);
        add(contentBox, BorderLayout.CENTER);
	    
	    okButton.addActionListener(this);
	    startButton.addActionListener(this);
	    
	    progressBar.setValue(0);
	    progressBar.setStringPainted(true);

	    pack();
	    setLocationRelativeTo(getRootPane());

	    //
	    // Create the display components to run the games.
	    //
	    game = new GameState();
	    lineupManager = new AtBatContext(game);
	    summaryWriter = new BoxscorePanel(game);
	    scheduleWriter = new TextBoxScorePanel(game);
	    boxscoreWriter = new PlayByPlayPanel(game);
	    playController = new CardPanel(game, true);
	    playController.getCombinedCard().reset();
	    
		saveBoxscoresCheck.setToolTipText("<html>Checking this option will cause boxscores and play-by-play accounts to be saved for all<br>" + 
				                          "games played.  Unchecking this will speed up the fast play at the expense of not saving the<br>" +
				                          "boxscores and play-by-play accounts.</html>");
		
		haltOnInvalidCheck.setToolTipText("<html>Checking this option will cause fast play to stop if a team's profile or as-played schedule<br>" +
			                                 "does not contain a valid lineup.  If this is unchecked, a default lineup will be used instead.</html>");
		
		dhLeagueCombo.setToolTipText("The DH will be used if the home team is a member of this league.");

		// Must run after the combo is filled, since it selects the league by matching item text.
		loadSettings();
	}

	@Override
	public void actionPerformed(final ActionEvent e) 
	{
	    if ( e.getSource() == okButton )
	    {
			// The league is stored by its toString, which loadSettings matches against the combo
			// items. With the selected game option on, no duration is written and the old value
			// stays.
			LibraryOptions.setString("fastPlay.dhLeague", dhLeagueCombo.getSelectedItem().toString());
	    	if      (endOfDayButton.isSelected())   LibraryOptions.setString("fastPlay.duration", "endOfDay");
	    	else if (endOfWeekButton.isSelected())  LibraryOptions.setString("fastPlay.duration", "endOfWeek");
	    	else if (endOfMonthButton.isSelected()) LibraryOptions.setString("fastPlay.duration", "endOfMonth");
	    	else if (endOfSeasonButton.isSelected())LibraryOptions.setString("fastPlay.duration", "endOfSeason");
	    	
			LibraryOptions.setString("fastPlay.execTrans",        execTransactionsCheck.isSelected() ? "true" : "false");
			LibraryOptions.setString("fastPlay.useAsPlayed",      useAsPlayedCheck.isSelected()      ? "true" : "false");
			LibraryOptions.setString("fastPlay.haltIfInvalid",    haltOnInvalidCheck.isSelected()    ? "true" : "false");
			LibraryOptions.setString("fastPlay.saveBoxscores",    saveBoxscoresCheck.isSelected()    ? "true" : "false");
			LibraryOptions.setString("fastPlay.onlySaveOnSpecial",onlySaveSpecialCheck.isSelected() ? "true" : "false");

			// Listeners are cleared before dispose so the game no longer calls back into this
			// dialog.
			game.clearListeners();
	    	dispose();
	    }
	    else if (e.getSource() == startButton)
	    {
	    	// If they are hitting start
	    	if (startButton.getText().equals("Start"))
	    	{
	    		setControlsEnabled(false);
	    		
	    		// Make sure the roll is set to happen at the play.
				String rollWhen = LibraryOptions.getStringOrDefault("generalplay.other.roll", "After the play");
				if (rollWhen.contains("user"))
				{
					LibraryOptions.setString("generalplay.other.roll", "After the play");
				}
				
				statusLabel.setText("");
			    startButton.setText("Stop");
			    progressBar.setValue(0);

			    playWorker = new FastPlayWorker(this);
			    playWorker.execute();
	    	}
	    	else                  
	    	{
	    		// Disabled so another click cannot cancel again while the worker winds down.
	    		startButton.setEnabled(false);
	    		playWorker.cancel();
	    	}	                     
	    }
	    else if (e.getSource() == saveBoxscoresCheck)
	    {
	    	onlySaveSpecialCheck.setEnabled(saveBoxscoresCheck.isSelected());
	    }
	}
	
	/**
	 * Zero progress shows an indeterminate bar. Otherwise the scale is the game count, so progress
	 * 3 of 12 games shows 25%. The null string puts the percent text back.
	 */
	public final void updateProgress(@SuppressWarnings("unused") final int gameIndex, final int gameCount, final int progress)
    {
        if (progress == 0)
        {
        	progressBar.setIndeterminate(true);
        }
        else
        {
        	progressBar.setMinimum(0);
        	progressBar.setMaximum(gameCount);
        	progressBar.setIndeterminate(false);
        	progressBar.setString(null);
        	progressBar.setValue(progress);
        }
    }

	/**
	 * Tries, in order: the as-played pitcher id from the schedule entry, then the profile
	 * rotation, then the team's active pitchers sorted by games started. The choice is recorded on
	 * the fielding entry as that side's actual pitcher. The game's home side must already hold the
	 * home team.
	 */
	private Player findStartingPitcher(final Team team) throws ClassNotFoundException, SQLException 
	{
		Player pitcher = null;
		ScheduledGame entry = game.getFielding();
		// If they have a saved as-played lineup that will always be used first.
		if ( useAsPlayedCheck.isSelected() )
		{
			// Try to find the as played pitcher if we are using as played lineups.
			if ( team == entry.getHomeTeam() )
			{
				pitcher = Main.getLibrary().getPlayer( entry.getHPitcher() );
			}
			else
			{
				pitcher = Main.getLibrary().getPlayer( entry.getVPitcher() );
			}
		}
		
		// Fallback to a pitcher from the profile rotation.
		if (pitcher == null)
		{
			SlotTableModel lineup = new SlotTableModel(app.ui.pitching.RotationType.ROTATION, null);
			LineupBuilder.loadPitcherProfiles(team, app.ui.pitching.RotationType.ROTATION, lineup);
			pitcher = LineupBuilder.getInstance().chooseReliever(team, game.getFielding(), Main.instance.getPlayerListModel());
		}
				
		// If none was found, pick from the team's active pitchers sorted by games started
		if (pitcher == null)
		{
			ArrayList<Player> inList = new ArrayList<Player>();
			PlayerFilter filter = new PlayerFilter();
			filter.setTeam( team );
			filter.addRequiredCategory(Position.Pitcher);
			filter.requireActiveOnly();
			filter.excludeFlaggedG();
			filter.filterInto(Main.getLibrary().getPlayers(), inList);
			Collections.sort(inList, new PlayerComparator( PlayerSortKey.GS ));
			
			if (entry.getHomeTeam() == team)
			{
				pitcher = GameUtils.choosePitcher(inList, game);
			}
			else
			{
				pitcher = GameUtils.choosePitcher(inList, game);
			}
		}
			
		if (pitcher != null)
		{
			if (team == game.getHomeSide().getTeam())  game.getFielding().setHActualPitcherObj(pitcher.getId());
			else                                       game.getFielding().setVActualPitcherObj(pitcher.getId());
		}
		
		// When nothing is found, this shows a message and returns null. The assert below fires
		// only with assertions enabled, so callers must check for null.
		if (pitcher == null)
		{
			GameUtils.showErrorMessage("Pitcher is null");
		}
		assert( pitcher != null );
		return pitcher;
	}

	/**
	 * Call once after each game. Saves its stats, and the box score files if chosen. The buffer is
	 * emptied even when nothing is saved, so the next game's play-by-play starts blank.
	 */
	public final void runFastPlay() throws IOException, ClassNotFoundException, SQLException 
	{
		try 
		{
			GameUtils.saveGameStats(true, game, game.getScoreboard().getWinningPitcher(), game.getScoreboard().getLosingPitcher(), GameUtils.pickReliever(game), null);  
			
            String special = game.getFielding().getSpecial();
            boolean isSpecial = (special != null && !special.isEmpty());
            // Saves when boxscores are checked and either special-only is off or the entry has a
            // non-empty special value.
            if (saveBoxscoresCheck.isSelected() && (onlySaveSpecialCheck.isSelected() == false || isSpecial))
            {
            	summaryWriter.saveToFile();
            	scheduleWriter.save();
            	boxscoreWriter.renderAndSave(outputBuffer.toString());
            }
            outputBuffer.delete(0, outputBuffer.length());
		}
		finally
		{
		}
	}

	/**
	 * Appends with no newline; add appends a line.
	 */
	@Override
	public final void setStatus(final String message) 
	{
		outputBuffer.append(message);
	}
	
	@Override
	public final void add(final String message) 
	{
		outputBuffer.append(message + "\n");
	}

	/**
	 * The import lifecycle callbacks have no work to do here.
	 */
	@Override
	public final void startImport() {}
	@Override
	public final void cancelImport() {}
	@Override
	public final void resetImport() {}
	@Override
	public final void finishImport() {}

	@Override
	public final void setHoldRunner(final boolean flag)
	{
		game.setHoldRunnerFlag( flag );
	}
	@Override
	public final void setInfieldIn(final boolean flag)
	{
		game.setPitchCalledFlag( flag );
	}
	@Override
    public final void showResult() {}
	/**
	 * Each play call runs in this order: start the play, make it the engine's current play, finish
	 * it, announce, notify listeners, then return the engine to Pitch.
	 */
	@Override
    public final void callBunt(final boolean flag) 
    {
		BaseRunner p = lineupManager.startCatcherPlay(this, flag);
		stateMachine.setCurrentPlay(p);
    	
		lineupManager.finishPlay(this, p);
 		lineupManager.announceSituation(this, false);
 		game.notifyListeners();
		stateMachine.setEngineState(PlayEvent.Pitch);
	}
	@Override
    public final void callSteal(final boolean flag)
    {
		BaseRunner p = lineupManager.startFieldPlay(this, flag);
		stateMachine.setCurrentPlay(p);
    	
		lineupManager.finishPlay(this, p);
 		lineupManager.announceSituation(this, false);
 		game.notifyListeners();
		stateMachine.setEngineState(PlayEvent.Pitch);
	}
	/**
	 * Unlike the other play calls, this one leaves the engine state as it is.
	 */
	@Override
    public final void issueIntentionalWalk()
    {
		BaseRunner p = lineupManager.startSteal(this);
		stateMachine.setCurrentPlay(p);
		
		lineupManager.finishPlay(this, p);
 		lineupManager.announceSituation(this, false);
 		game.notifyListeners();
	}
	/**
	 * A substitution is not a play, so the current play is cleared before the situation is
	 * announced.
	 */
	@Override
	public final void pinchRun( final Player replacement, final Position base )
	{
		game.getBattingSide().pinchRunAtBase(replacement, base);
		stateMachine.setCurrentPlay( (BaseRunner)null );
		add( String.format("\nIt looks like %s is going to pinch run. ", replacement.getName()));
		lineupManager.announceSituation(this, true);
 		game.notifyListeners();
		stateMachine.setEngineState(PlayEvent.Pitch);
	}
	@Override
   	public final void pinchHit( Player pinchHitter ) 
	{
		game.getBattingSide().pinchHit( pinchHitter );
		stateMachine.setCurrentPlay( (BaseRunner)null );
		add( Narrator.getInstance().narrate(PlayOutcome.pinchHitter, lineupManager ));
		lineupManager.announceSituation(this, true);
 		game.notifyListeners();
		stateMachine.setEngineState(PlayEvent.Pitch);
	}

	@Override
    public final CardPanel getImportSource() { return playController; }

	/**
	 * Needs a current batter and a fielding pitcher, or this throws NullPointerException.
	 */
	@Override
	public final void onStateChanged() 
	{
		playController.getCombinedCard().setMatchup(game.getBattingSide().getCurrentBatter().getBatStats(), game.getFieldingSide().getPitcher().getPitStats(), game);
	}
	
	
	/**
	 * Label, 10 pixel gap, item, then glue so the row hugs the left edge.
	 */
	private static Box createRow(final Component lbl, final Component item)
	{
		Box box = Box.createHorizontalBox();
		box.add(lbl);
		box.add(Box.createHorizontalStrut(10));
		box.add(item);
		box.add(Box.createHorizontalGlue());
		return box;
	}

	/**
	 * The start button and the selected game option are not touched here. The special-only box
	 * follows flag and not the save box.
	 */
	final void setControlsEnabled(final boolean flag) 
    {
	    okButton.setEnabled(flag);
	    
    	dhLeagueCombo.setEnabled(flag);
    	endOfDayButton.setEnabled(flag);
		endOfWeekButton.setEnabled(flag);
		endOfMonthButton.setEnabled(flag);
		endOfSeasonButton.setEnabled(flag);
		execTransactionsCheck.setEnabled(flag);
		useAsPlayedCheck.setEnabled(flag);  
		saveBoxscoresCheck.setEnabled(flag);   
		onlySaveSpecialCheck.setEnabled(flag);
		haltOnInvalidCheck.setEnabled(flag);
    }

    
    /**
     * Builds one side's lineup in this order: as-played box score, then a team profile lineup,
     * then one filled from availPlayers. Each fallback runs only when halt on invalid is off.
     * Returns false if no valid lineup results; any exception is reported and also gives false.
     */
    final boolean setupLineup(Player pitcher, List<Player> availPlayers, LineupModel lineup, boolean lhp, boolean dh, boolean asPlayed)
    {
 	   boolean valid = true;
 	   try
 	   {
 		   StringBuffer errors = new StringBuffer();
 		   if ( useAsPlayedCheck.isSelected() && asPlayed )
 		   {
 			   lineup.setPitcher( pitcher );
 			   lineup.loadFromBoxScore( game.getFielding() );
 			   valid = lineup.validateLineup( errors, pitcher );
 			   // These two branches match the exact trimmed validation text, so any change in that
 			   // wording sends such lineups to the halt or fallback path. A lone missing pitcher
 			   // means the side bats a DH, so the flag is set; a lone missing DH clears it. Either
 			   // way the lineup is kept as valid.
 			   if (valid == false && errors.toString().trim().equals("Missing player(s) at [P]"))
 			   {
 				   game.setSideFlag(lineup.getTeam(), true);
 				   valid = true;
 			   }
 			   else if (valid == false && errors.toString().trim().equals("Missing player(s) at [DH]"))
 			   {
 				   game.setSideFlag(lineup.getTeam(), false);
 				   valid = true;
 			   }
 			   else if (valid == false && haltOnInvalidCheck.isSelected())
 			   {
 				   GameUtils.showErrorMessage("Error loading an as-played lineup for " + lineup.getTeam() + ".\n\n" + errors.toString() + "\n\n" +
 						                         "The as-played lineup in your schedule does not match the players\n" +
 						                         "on this team.  If you recently did a draft with this library, or\n" +
 						                         "changed the rosters in any way, your as-played lineups probably\n" +
 						                         "don't match your team rosters.  To fix this error you can either\n" +
 						                         "correct the team's roster, or uncheck the\n" +
 						                         "'Halt on invalid lineup' check box.\n\n" +
 						                         "Unchecking this checkbox will cause the computer manager to use the\n" +
 						                         "team profile lineup or auto-generate a lineup when it encounters an\n" +
 						                         "invalid as-played lineup.\n");
 			   }
 			   
 			   if (valid == false && haltOnInvalidCheck.isSelected() == false)
 			   {
 				   valid = fillFromProfile(pitcher, lineup, lhp, dh);
 			   }
 		   }
 		   else
 		   {
 			   // Note, at this point valid means we got a good lineup.
 			   valid = fillFromProfile(pitcher, lineup, lhp, dh);
 		   }
 		   
 		   // At this point valid being false means no usable lineup was found.
 		   if ( valid == false && haltOnInvalidCheck.isSelected() == false )
 		   {
 			   lineup.fillLineup( pitcher, availPlayers );
 			   lineup.setPitcher( pitcher );
 			   // A fresh buffer keeps errors from the earlier attempts out of this message.
 			   errors = new StringBuffer();
 			   if (lineup.validateLineup(errors, pitcher) == false)
 			   {
 				   GameUtils.showErrorMessage("Error auto-generating a lineup for " + lineup.getTeam() + ".\n" + errors.toString() + "\n\n" + lineup.toString() );
 				   valid = false;
 			   }
 			   else valid = true;
 		   }
 	   }
 	   catch (Exception e)
 	   {
 		   GameUtils.showError(e, "Unknown error generating lineups");
 		   e.printStackTrace();
 		   valid = false;
 	   }
 	   
 	   return valid;
    }



    	/**
    	 * Picks weighted profile lineups at random, dropping each invalid one from the list, until
    	 * one validates or none remain. An empty list returns false at once. Errors build up
    	 * across attempts, so the halt message lists every failure.
    	 */
    	private boolean fillFromProfile( Player pitcher, LineupModel lineup, boolean lhp, boolean dh) throws ClassNotFoundException, SQLException 
        {
        	final StringBuffer errors = new StringBuffer();
        	boolean valid = false;
    	    List<Lineup> lineups = LineupBuilder.getInstance().getLineupFor(lineup.getTeam(), dh, !lhp);
    	    while ( valid == false && lineups.size() > 0 ) 
        	{
    	    	Lineup model = LineupBuilder.pickWeightedLineup( lineups );
        		GameUtils.autoAssignPitchers( model.getLineupTable() );
        		model.getLineupTable().setPitcher(pitcher);
        		lineup.copyFrom( model.getLineupTable() );
        		lineup.setPitcher(pitcher);  // always force the pitcher to be the person pitching.
        		lineup.addPlayer(pitcher);   // always put the pitcher in the lineup.
        		valid = lineup.validateLineup(errors, pitcher);
        		if (valid == false)
        		{
        			lineups.remove(model);
        		}
        	}
        	
        	if (valid == false && haltOnInvalidCheck.isSelected())
        	{
        		String extra = game.getSideFlag(lineup.getTeam()) ? " w/ DH" : "";
        		String hand = !lhp ? "RHP" : "LHP";
        		GameUtils.showErrorMessage("Error loading a profile lineup for " + lineup.getTeam() + " (" + hand + extra + ").\n\n" +
						                   "The team's profile does not contain a valid lineup.  To fix this error\n" +
						                   "you can either correct the team's profile, or uncheck the\n" +
						                   "'Halt on invalid lineup' check box.\n\n" +
						                   "Unchecking this checkbox will cause the computer manager to\n" +
						                   "auto-generate a lineup when it encounters an invalid profile\n" +
						                   "lineup.\n" +
						                   lineup.toString() + "\n\n" +
						                   errors.toString() );
        	}
    	    return valid;
        }
    	
    	/**
    	 * Reads the stored options; "AL" is the default DH league. If the stored league is not in
    	 * the combo, "None" at index 0 stays selected. setSelected(false) on a grouped button is
    	 * ignored, so an unknown duration leaves the constructor's end-of-day choice in place. The
    	 * selected game option is never restored.
    	 */
    	private void loadSettings()
    	{
	    	dhLeagueCombo.setSelectedIndex(0);
			for (int i = 0; i < dhLeagueCombo.getItemCount(); ++i)
			{
				if (dhLeagueCombo.getItemAt(i).toString().equals(LibraryOptions.getStringOrDefault("fastPlay.dhLeague", "AL")))
				{
					dhLeagueCombo.setSelectedIndex(i);
					break;
				}
			}

	    	endOfDayButton.setSelected( LibraryOptions.getStringOrDefault("fastPlay.duration", "endOfDay").equals("endOfDay") );
	    	endOfWeekButton.setSelected( LibraryOptions.getStringOrDefault("fastPlay.duration", "endOfDay").equals("endOfWeek") );
	    	endOfMonthButton.setSelected( LibraryOptions.getStringOrDefault("fastPlay.duration", "endOfDay").equals("endOfMonth") );
	    	endOfSeasonButton.setSelected( LibraryOptions.getStringOrDefault("fastPlay.duration", "endOfDay").equals("endOfSeason") );
    		execTransactionsCheck.setSelected( LibraryOptions.getStringOrDefault("fastPlay.execTrans", "true").equals("true") );
    		useAsPlayedCheck.setSelected(      LibraryOptions.getStringOrDefault("fastPlay.useAsPlayed", "true").equals("true") );
    		haltOnInvalidCheck.setSelected(    LibraryOptions.getStringOrDefault("fastPlay.haltIfInvalid", "true").equals("true")  );
    		saveBoxscoresCheck.setSelected(    LibraryOptions.getStringOrDefault("fastPlay.saveBoxscores", "false").equals("true")  );
    		onlySaveSpecialCheck.setSelected(  LibraryOptions.getStringOrDefault("fastPlay.onlySaveOnSpecial", "false").equals("true")  );
    		
    		// Keeps special-only usable only while boxscores are saved.
    		onlySaveSpecialCheck.setEnabled( saveBoxscoresCheck.isSelected() );		
		}

    	// Collects the games from the first unplayed one up to the selected limit.
    	List getScheduledGames()
    	{
    		int firstDay = 0;
    		int firstMonth = 0;
    		ScheduledGame firstGame = null;
    		List games = new ArrayList();
    		List allGames = new ArrayList();
    		allGames.addAll(Main.getLibrary().getScheduledGames());
    		Collections.sort(allGames);
    		int dayOfWeek = -1;
    		for (int idx = 0; idx < allGames.size(); idx++)
    		{
    			ScheduledGame entry = (ScheduledGame) allGames.get(idx);
    			if (firstGame == null && !entry.isPlayed())
    			{
    				firstGame = entry;
    				Calendar calendar = Calendar.getInstance(Locale.US);
    				calendar.set(Calendar.DAY_OF_MONTH, entry.getDay());
    				calendar.set(Calendar.MONTH, entry.getMonth());
    				calendar.set(Calendar.YEAR, entry.getYear());
    				firstDay = calendar.get(Calendar.DAY_OF_MONTH);
    				firstMonth = calendar.get(Calendar.MONTH);
    				dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    			}
    			if (firstGame != null)
    			{
    				Calendar calendar = Calendar.getInstance(Locale.US);
    				calendar.set(Calendar.DAY_OF_MONTH, entry.getDay());
    				calendar.set(Calendar.MONTH, entry.getMonth());
    				calendar.set(Calendar.YEAR, entry.getYear());
    				if (selectedGameButton.isSelected())
    				{
    					// The dialog's own game is played alone, in place of the first unplayed
    					// one.
    					games.add(league);
    					break;
    				}
    				if (endOfDayButton.isSelected())
    				{
    					// Only the day of month is compared; the first change after sorting ends
    					// the day.
    					if (calendar.get(Calendar.DAY_OF_MONTH) != firstDay)
    					{
    						break;
    					}
    					games.add(entry);
    				}
    				else if (endOfWeekButton.isSelected())
    				{
    					// The week ends when the day changes to a Tuesday.
    					if (dayOfWeek != calendar.get(Calendar.DAY_OF_WEEK))
    					{
    						// The starting day never stops the loop, because dayOfWeek begins as
    						// its own weekday. Starting on a Saturday plays Saturday through
    						// Monday and stops at the first Tuesday game. Starting on a Tuesday
    						// runs to the next Tuesday.
    						if (calendar.get(Calendar.DAY_OF_WEEK) == Calendar.TUESDAY)
    						{
    							break;
    						}
    						dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
    					}
    					games.add(entry);
    				}
    				else if (endOfMonthButton.isSelected())
    				{
    					if (calendar.get(Calendar.MONTH) != firstMonth)
    					{
    						break;
    					}
    					games.add(entry);
    				}
    				else
    				{
    					games.add(entry);
    				}
    			}
    		}
    		// updateProgress later resets the maximum from its own game count.
    		progressBar.setMaximum(games.size());
    		return games;
    	}

    	/**
    	 * Tells whether the DH is used, from the home team's league. "None" gives false and "All"
    	 * gives true. Otherwise the home team's league must be the very League object chosen in
    	 * the combo, since they are compared with ==. Throws, undeclared, when the team has no
    	 * division or the division has no league.
    	 */
    	@SneakyThrows
    	boolean getPlayMode(final ScheduledGame entry)
    	{
    		if (!dhLeagueCombo.getSelectedItem().toString().equalsIgnoreCase("None"))
    		{
    			if (dhLeagueCombo.getSelectedItem().toString().equalsIgnoreCase("All"))
    			{
    				return true;
    			}
    			League selected = (League) dhLeagueCombo.getSelectedItem();
    			Team team = entry.getHomeTeam();
    			Division division = Main.getLibrary().getDivision(team.getDivisionId());
    			if (division == null)
    			{
    				throw new Exception(team.toString()
    						+ " does not belong to a division.  It it not possible to determine DH usage.\nPlease use the Organization Tab to create leagues and divisiions.");
    			}
    			League teamLeague = Main.getLibrary().getLeague(division.getLeagueId());
    			if (teamLeague == null)
    			{
    				throw new Exception(team.toString() + division.toString()
    						+ " does not belong to a league.  It it not possible to determine DH usage.\nPlease use the Organization Tab to create leagues and divisiions.");
    			}
    			if (teamLeague == selected)
    			{
    				return true;
    			}
    		}
    		return false;
    	}

    	@SneakyThrows
    	boolean prepareGame(final ScheduledGame entry)
    	{
    		LineupModel homeLineup = game.getHomeSide();
    		LineupModel visitingLineup = game.getAwaySide();
    		visitingLineup.setTeam(entry.getAwayTeam());
    		homeLineup.setTeam(entry.getHomeTeam());
    		Player visitingPitcher = findStartingPitcher(entry.getAwayTeam());
    		Player homePitcher = findStartingPitcher(entry.getHomeTeam());
    		if (visitingPitcher == null)
    		{
    			throw new Exception("Could not find a rested starting pitcher for " + entry.getAwayTeam());
    		}
    		if (homePitcher == null)
    		{
    			throw new Exception("Could not find a rested starting pitcher for " + entry.getHomeTeam());
    		}
    		visitingLineup.setPitcher(visitingPitcher);
    		homeLineup.setPitcher(homePitcher);
    		List visitingPlayers = Main.getLibrary().getPlayers(entry.getAwayTeam());
    		List homePlayers = Main.getLibrary().getPlayers(entry.getHomeTeam());
    		// Each lineup gets the opposing starter's hand, so visitors are built against the home
    		// pitcher. Both sides take the home team's DH flag and take the as-played path only
    		// when the entry's home pitcher id is non-negative. The && skips the home lineup once
    		// the visitors fail.
    		boolean ready = setupLineup(visitingPitcher, visitingPlayers, visitingLineup, homePitcher.getPitStats().getThrows().equals("L"), game.getSideFlag(entry.getHomeTeam()), entry.getHPitcher() >= 0)
    				&& setupLineup(homePitcher, homePlayers, homeLineup, visitingPitcher.getPitStats().getThrows().equals("L"), game.getSideFlag(entry.getHomeTeam()), entry.getHPitcher() >= 0);
    		if (ready)
    		{
    			// The away manager goes in as the secondary handler and the home manager as the
    			// primary one.
    			game.setSecondaryHandler(new ComputerManager(entry.getAwayTeam(), lineupManager));
    			game.setPrimaryHandler(new ComputerManager(entry.getHomeTeam(), lineupManager));
    			game.getAwaySide().loadFrom(visitingLineup, game);
    			game.getHomeSide().loadFrom(homeLineup, game);
    			game.setMatchup(entry.getHomeTeam(), entry.getAwayTeam(), homePitcher, visitingPitcher);

    			// Drop the DH flag for a side whose lineup has no DH.
    			if (lineupManager.getGame().getSideFlag(lineupManager.getGame().getHomeSide().getTeam()) && lineupManager.getGame().getHomeSide().getPlayerAt(Position.DH) == null)
    			{
    				lineupManager.getGame().setSideFlag(lineupManager.getGame().getHomeSide().getTeam(), false);
    			}
    			if (lineupManager.getGame().getSideFlag(lineupManager.getGame().getAwaySide().getTeam()) && lineupManager.getGame().getAwaySide().getPlayerAt(Position.DH) == null)
    			{
    				lineupManager.getGame().setSideFlag(lineupManager.getGame().getAwaySide().getTeam(), false);
    			}
    		}
    		return ready;
    	}

    	/**
    	 * The flag is ignored; controls are always enabled.
    	 */
    	void restoreControls(final boolean flag)
    	{
    		setControlsEnabled(true);
    	}
}
