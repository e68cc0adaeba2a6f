package app.ui;

import app.Main;
import bb.gameplay.Validatable;
import bb.gameplay.events.Narrator;
import bb.gameplay.events.PlayOutcome;
import baseball.models.GameState;
import baseball.models.LibraryOptions;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.ScheduledGame;
import baseball.models.Team;
import app.ui.pitching.LineupBuilder;
import app.ui.pitching.LoadLineupAction;
import app.ui.pitching.Lineup;
import app.ui.pitching.RotationType;
import app.ui.pitching.SlotTableModel;
import app.util.GameUtils;
import app.util.PlayerComparator;
import app.util.PlayerFilter;
import app.util.PlayerSortKey;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 * Single team panel used by setup game panel.
 */
public class TeamPanel extends JPanel implements Validatable, ActionListener {

	/**
	 * Null until setOpposingTeam is called. The automatic profile lineup path dereferences it.
	 */
	private TeamPanel opposingTeam;
	private boolean home = false;
	private JLabel teamLabel = new JLabel( "Team: " );
	private JLabel startingPitcherLabel = new JLabel( "Starting Pitcher:" );
	private JLabel messageLabel = new JLabel( "" );
	private JButton defaultLineupButton = new JButton();
	private JButton loadLineupProfileButton = new JButton( "Load From Profile" );
	private JButton loadLineupPlayedButton = new JButton( "Load From As-Played" );
	private JButton defaultStarterButton = new JButton( "Default Starter" );
	private JButton loadStarterProfileButton = new JButton( "Load From Profile" );
	private JButton loadStarterPlayedButton = new JButton( "Load From As-Played" );
	
	// team panel
	JComboBox teamBox = null;
	
	DefaultComboBoxModel teamModel = new DefaultComboBoxModel();
	
	// starting pitcher
	JComboBox starterBox = null;
	
	private DefaultComboBoxModel starterModel = new DefaultComboBoxModel();
	
	// lineup panel
	LineupPanel lineupTable = null;
	LineupModel workingLineup = null;
	
	// when we create this screen with a team already selected,
	// this is the lineup to restore when "Reset" is clicked
	private LineupModel originalLineup = null;
	private Player originalStarter = null;
	
	RelieverPanel relieverPanel = new RelieverPanel();
	
	// this indicates whether we have a team and starter already selected
	// (current to the game) or whether this is a clean screen
	boolean current = false;
	private JCheckBox computerManagerCheck = new JCheckBox();
	GameState gameState = null;
	
	/**
	 * Construct team panel.  The current parameter will be true
	 * when the screen appears while the game is in progress; the team,
	 * starter and lineup are then taken from the given lineup.
	 * The current value will be false when the screen appears
	 * before the game processing starts and we want it to be
	 * a clean screen.
	 * @param title String
	 * @param owner Validatable
	 * @param lineup LineupModel
	 * @param current boolean
	 * @param gameState GameState
	 * @param editable boolean
	 */
	public TeamPanel ( String title, Validatable owner, LineupModel lineup, boolean current, GameState gameState, boolean editable )
	{
		this.gameState = gameState;
		// Which side this is depends only on the title containing "Home". That decides the manager
		// default, the default team index and which scheduled pitcher fields are used.
		home = title.contains("Home");
		
		computerManagerCheck.setText( "Use Computer Manager For " + title );
		// The away side defaults to computer managed and the home side does not. During a game the
		// check box is hidden, so this default is what isComputerManaged returns.
		computerManagerCheck.setSelected( !home );
		
		this.current = current;
		
		originalLineup = lineup;
		// Edits go to this copy. originalLineup stays as it was until commitLineup, so Reset can
		// restore from it.
		workingLineup = new LineupModel( false, this.gameState, false );
		workingLineup.copyFrom( originalLineup );
		
		originalStarter = originalLineup.getPitcher();
		
		// The DH setting is read once here for the lineup's team. Later changes arrive through
		// updateDesignatedHitter.
		lineupTable = new LineupPanel( owner, workingLineup, editable, this.gameState.getSideFlag( workingLineup.getTeam() ), false );
		lineupTable.addObserver( this );
				
		setLayout( new BorderLayout() );
		if ( this.current )
		{
			defaultLineupButton.setText("Reset");
			defaultLineupButton.setToolTipText ("Reset");
		}
		else
		{
			defaultLineupButton.setToolTipText ("Default Lineup");
			defaultLineupButton.setText("Default Lineup");
		}
		
		teamBox = new JComboBox( teamModel );
		teamBox.setMaximumSize( new Dimension( 400, 30 ) );
		teamBox.setAlignmentX( Component.LEFT_ALIGNMENT );
		teamBox.addActionListener( new TeamSelectListener( this ) );
		// During a game the team cannot be changed.
		teamBox.setEnabled( !this.current );
		teamBox.setRenderer( new StatsListCellRenderer() );
		
		starterBox = new JComboBox( starterModel );
		starterBox.setMaximumSize( new Dimension( 200, 30 ) );
		starterBox.setMinimumSize( new Dimension( 0, 0 ) );
		starterBox.setAlignmentX( Component.LEFT_ALIGNMENT );
		starterBox.addActionListener( new PitcherLineupListener( this ) );
		starterBox.setRenderer( new StatsListCellRenderer() );
		
		if ( this.originalStarter != null )
		{
			// The value from getBaseDurability is used as the count of batters faced.
			int facedBatters = originalStarter.getStatCache().getBaseDurability();
			
			// during a game, the current pitcher can't be replaced
			// until he has faced at least one batter.
			if ( facedBatters <= 0 && this.current )
			{
				starterBox.setEnabled( false );
				starterBox.setToolTipText("The pitcher must face at least one batter before they can be replaced.");
			}
		}
		
		lineupTable.setPreferredSize( new Dimension( 500, 300 ) );
		lineupTable.setAlignmentX( Component.LEFT_ALIGNMENT );
		
		defaultLineupButton.addActionListener( this );
		loadLineupProfileButton.addActionListener( this );
		loadLineupPlayedButton.addActionListener( this );
		defaultStarterButton.addActionListener( this );
		loadStarterProfileButton.addActionListener( this );
		loadStarterPlayedButton.addActionListener( this );
		
		// During a game only Reset and the profile pitcher button, which then picks a reliever,
		// stay enabled.
		defaultLineupButton.setEnabled( true );
		loadStarterProfileButton.setEnabled( true );
		loadLineupProfileButton.setEnabled( !this.current );
		loadLineupPlayedButton.setEnabled( !this.current );
		defaultStarterButton.setEnabled( !this.current );
		loadStarterPlayedButton.setEnabled( !this.current );
		
		JPanel teamPanel = new JPanel( new BorderLayout() );
		
		startingPitcherLabel.setText(current ? "Current Pitcher: " : "Starting Pitcher: ");
		
		JPanel westTeamPanel = new JPanel( new GridLayout( 2, 1 ) );
		JPanel centerTeamPanel = new JPanel( new GridLayout( 2, 1 ) );
		JPanel eastTeamPanel = new JPanel( new GridLayout( 1, 1 ) );
		
		westTeamPanel.add( teamLabel );
		centerTeamPanel.add( teamBox );
		westTeamPanel.add( startingPitcherLabel );
		centerTeamPanel.add( starterBox );
		eastTeamPanel.add( relieverPanel );
		
		teamPanel.add( westTeamPanel, BorderLayout.WEST );
		teamPanel.add( centerTeamPanel, BorderLayout.CENTER );
		teamPanel.add( eastTeamPanel, BorderLayout.EAST );
		
		Box teamPanelBox = Box.createVerticalBox();
		
		Box computerManagerBox = Box.createHorizontalBox();
		
		// The manager check box is shown only before the game starts.
		if ( !this.current)
		{
			computerManagerBox.add( computerManagerCheck );
		}
		
		computerManagerBox.add( Box.createHorizontalGlue());
		
		teamPanelBox.add( computerManagerBox );
		teamPanelBox.add( Box.createVerticalStrut( 20 ));
		
		teamPanelBox.add( teamPanel );
		teamPanelBox.add( Box.createVerticalStrut( 20 ));
		
		JPanel topPanel = new JPanel( new BorderLayout() );
		topPanel.setBorder( GameUtils.createTitledBorder( "Team and Pitcher Selection" ) );
		
		JToolBar toolBar2;
		
		// starter buttons
		toolBar2 = new JToolBar();
		toolBar2.setBackground( new Color( 180, 180, 180 ) );
		toolBar2.setOpaque( true );
		toolBar2.setFloatable( false );
		
		toolBar2.add ( defaultStarterButton ); 
		toolBar2.addSeparator();
		toolBar2.add( loadStarterProfileButton );
		toolBar2.addSeparator();
		toolBar2.add( loadStarterPlayedButton );
		
		topPanel.add( toolBar2, BorderLayout.SOUTH );		
		topPanel.add( teamPanelBox, BorderLayout.CENTER );
		
		JPanel tablePanelHolder = new JPanel( new BorderLayout() );
		tablePanelHolder.setBorder( GameUtils.createTitledBorder( "Lineup Selection" ) );
		
		JToolBar toolBar1;
		toolBar1 = new JToolBar();
		toolBar1.setBackground( new Color( 180, 180, 180 ) );
		toolBar1.setOpaque( true );
		toolBar1.setFloatable( false );
		
		toolBar1.add( defaultLineupButton );
		toolBar1.addSeparator();
		toolBar1.add( loadLineupProfileButton );
		toolBar1.addSeparator();
		toolBar1.add( loadLineupPlayedButton );
		
		tablePanelHolder.add( toolBar1, BorderLayout.SOUTH );
		
		Box boxLineupPanel = Box.createVerticalBox();
		Box.createGlue();
		
		Box boxRowTop = Box.createHorizontalBox();
		Component topGlue = Box.createGlue();  
		boxRowTop.add( topGlue );
		boxRowTop.add( lineupTable );
		Component topGlue2 = Box.createGlue();  
		boxRowTop.add( topGlue2 );
		boxLineupPanel.add( boxRowTop );

		Box boxRowMsg = Box.createHorizontalBox();
		Component msgGlue = Box.createGlue();  
		boxRowMsg.add( msgGlue );
		boxRowMsg.add( messageLabel );
		Component msgGlue2 = Box.createGlue();  
		boxRowMsg.add( msgGlue2 );
		boxLineupPanel.add( boxRowTop );
		boxLineupPanel.add( boxRowMsg );		
		
		Component glue3  = Box.createGlue();
		boxLineupPanel.add( glue3 );
		
		tablePanelHolder.add( boxLineupPanel, BorderLayout.CENTER );
		
		// finalize
		add( topPanel, BorderLayout.NORTH );
		add( tablePanelHolder, BorderLayout.CENTER );
		
		setBorder( GameUtils.createTitledBorder( title ) );
		
		// The team box listener is already attached, so selection changes made while filling the
		// list reach it.
		populateTeams();
		
		if ( this.current )
		{
			// In a game, the team, starters and pitcher come from the lineup that was passed in,
			// in that order.
			teamBox.setSelectedItem( lineupTable.getModel().getTeam() );
			populateStarters();
			
			lineupTable.loadTeam( this.lineupTable.getModel().getTeam(), false );			
			
			selectStarter( originalStarter );
		}
		else
		{
			Team selectedTeam = ( Team ) this.teamBox.getSelectedItem();
			
			if ( selectedTeam != null )
			{
				lineupTable.loadTeam( selectedTeam, true );
			}
		}
		
		loadLineupProfileButton.setToolTipText ("Load Lineup From Profile");
		loadLineupPlayedButton.setToolTipText ("Load Lineup From As-Played");
		defaultStarterButton.setToolTipText ("Default Starter");
		loadStarterProfileButton.setToolTipText ("Load Pitcher From Profile");
		loadStarterPlayedButton.setToolTipText ("Load Pitcher From As-Played");
	
	}

	/**
	 * set the opposing team panel (used for pitching matchups)
	 * @param op TeamPanel
	 */
	public final	void setOpposingTeam( TeamPanel op )
	{
		opposingTeam = op;
	}
	
	/**
	 * Return whether the lineup panel reports a valid lineup
	 * @return boolean
	 */
	public final boolean isLineupValid()
	{
		return lineupTable.isLineupValid();
	}
	
	/**
	 * Return the selected starter
	 * @return Player
	 */
	public final Player getStarter()
	{
		return ( Player ) starterBox.getSelectedItem();
	}
	
	/**
	 * Return the selected team
	 * @return Team
	 */
	public final Team getSelectedTeam()
	{
		return ( Team ) teamBox.getSelectedItem();
	}
	
	/**
	 * Clear team and load teams
	 */
	public final void resetTeam()
	{
		current = false;
		populateTeams();
		populateStarters();
		setSelectionEnabled( true );
	}
	
	/**
	 * Populate team combo box with available teams
	 */
	private void populateTeams()
	{
		// If the library has no teams, the model and the current selection are left untouched.
		Object[] teams = Main.getLibrary().getTeams().toArray();
		

		if ( teams.length > 0 )
		{
			Arrays.sort( teams );
			
			teamModel.removeAllElements();
			
			for ( Object obj : teams )
			{
				Team team = ( Team ) obj;
				// Teams whose names contain FRAGENT, TOT or DUP are never offered.
				if ( !team.getName().contains("FRAGENT") && !team.getName().contains("TOT") && !team.getName().contains("DUP") )
				{
					teamModel.addElement( team );
				}
			}
			if ( teamBox.getItemCount() > 1 )
			{
				// With two or more teams, away gets the first and home the second, so the sides
				// differ by default. With a single team both sides get it.
				teamBox.setSelectedIndex( home ? 1 : 0 );
			}
		}
		
	}
	
	/**
	 * Populate starter boxes according to the selected team
	 */
	final	void populateStarters()
	{
		ActionListener starterListener = null;
		
		if ( starterBox != null )
		{
			// The first registered listener is detached so refilling the model does not fire it.
			// This needs at least one action listener on the box.
			starterListener = starterBox.getActionListeners() [ 0 ];
			starterBox.removeActionListener( starterListener );
		}
		
		if ( teamModel.getSize() > 0 )
		{
			List filtered = getEligibleStarters();
			
			starterModel.removeAllElements();
			
			Iterator it = filtered.iterator();
			while ( it.hasNext() )
			{
				starterModel.addElement( it.next() );
			}
			
			// In a game the pitcher now in the lineup stays selected. Before a game the top of the
			// sorted list is chosen.
			if ( current )
			{
				selectStarter (lineupTable.getCurrentPlayer());
			}
			else
			{
				if ( filtered.size() > 0 )
				{
					starterBox.setSelectedIndex (0);
				}				
			}
		}
		
		if ( starterBox != null )
		{
			starterBox.addActionListener( starterListener );
		}
		
	}
	
	/**
	 * Get the lineup model of the lineup panel
	 * @return LineupModel
	 */
	public final LineupModel getWorkingLineup()
	{
		return lineupTable.getLineupModel();
	}
	
	/**
	 * Handle events from the team panel
	 * @param ev ActionEvent
	 */
	@Override
	public void actionPerformed( ActionEvent ev ) {

		if ( ev.getSource() == defaultStarterButton )
		{
			chooseStarter();
		}
		else if ( ev.getSource() == loadStarterProfileButton )
		{
			// if the game is in progress, load a reliever of the chosen category.
			// otherwise, load a starter from the profile rotation.
			TeamPanel panel = this;
			
			if ( current )
			{
				try
				{
					Object[] possibleValues  = 
					{
					RotationType.LONG, RotationType.MIDDLE, RotationType.SETUPRHB, RotationType.SETUPLHB, RotationType.CLOSERRHB, RotationType.CLOSERLHB
					};
					
					// Returns null when the dialog is cancelled, and then nothing changes.
					RotationType choice = ( RotationType ) JOptionPane.showInputDialog(Main.instance, "Select a reliever category", "Reliever Category", JOptionPane.QUESTION_MESSAGE, null, possibleValues, RotationType.LONG );

					if ( choice == null )
					{
						return;
					}
					
					Player reliever = LineupBuilder.getInstance().pickBestPitcher( panel.workingLineup.getTeam(), choice );
					if ( reliever != null )
					{
						// Any pending cell edit is stopped before the pitcher is replaced in the
						// model.
						panel.lineupTable.stopEditing();
		
						starterModel.setSelectedItem( reliever );
						lineupTable.getModel().setPitcher( reliever );
					}
					else
					{
						GameUtils.showErrorMessage( "Unable to load a reliever from profile." );
					}
					
				} catch( Exception ex )
				{
					GameUtils.showError( ex, "Error loading reliever from the team profile." );
				}
			}
			else
			{
				try
				{
					SlotTableModel ptm = new SlotTableModel( RotationType.ROTATION, null );
					LineupBuilder.loadPitcherProfiles( ( Team ) teamBox.getSelectedItem(), RotationType.ROTATION, ptm );
					ptm.clearForeignPlayers();
										
					LoadLineupAction dlg = new LoadLineupAction( ptm );
					dlg.setVisible( true );
					
					if ( !dlg.isAccepted() )
					{
						// user cancelled
					}
					else
					{
						// A manual pick with no selection changes nothing. An automatic pick that
						// fails falls back to the default starter.
						if ( dlg.isManualSelection() )
						{
							if ( dlg.getSelection() == null )
							{
								// user clicked Accept but did not choose a pitcher
							}
							else
							{
								selectStarter( ( Player ) dlg.getSelection() );
							}
						}
						else
						{
							Player reliever = LineupBuilder.getInstance().chooseReliever( panel.workingLineup.getTeam(), panel.gameState.getFielding(), Main.instance.getPlayerListModel() );
							if ( reliever != null )
							{
								panel.lineupTable.stopEditing();
				
								starterModel.setSelectedItem( reliever );
								lineupTable.getModel().setPitcher( reliever );
							}
							else
							{
								StringBuffer msg = new StringBuffer( "Unable to load starter from profile." );
								msg.append( "\nAll starters may be tired or a spot start was attempted but all spot starters are tired." );
								msg.append( "\nUsing default starter instead (you may want to try again)." );
								
								GameUtils.showErrorMessage( msg.toString() );
								chooseStarter();
							}
							
						}
					}
					
				} catch( Exception ex )
				{
					GameUtils.showError( ex, "Error loading starter from the team profile." );
				}
			}
		}
		else if ( ev.getSource() == loadStarterPlayedButton )
		{
			// fetch as-played starter from the scheduled game
			TeamPanel panel = this;
			
			Player player = null;
			
			// A null schedule entry marks an unscheduled game, which has no as-played data.
			if ( panel.gameState.getFielding() == null )
			{
				GameUtils.showErrorMessage( "Unscheduled games do not have as-played starters." );
			}
			else
			{
				if ( panel.gameState.hasFielding() )
				{
					// try to set the as-played pitcher
					ScheduledGame sg = panel.gameState.getFielding();
					
					if ( home )
					{
						player = Main.getLibrary().getPlayer( sg.getHPitcher() );
					}	
					else
					{
						player = Main.getLibrary().getPlayer( sg.getVPitcher() );
					}
				
					if ( player != null )
					{
						panel.lineupTable.stopEditing();
		
						starterModel.setSelectedItem( player );
						lineupTable.getModel().setPitcher( player );
					}
					
					if ( player != null )
					{
						if ( home )
						{
							// The id plus 5 is written here and again after an as-played lineup
							// load. Keep both writes the same.
							panel.gameState.getFielding().setHActualPitcher( player.getId() + 5 );
						}	
						else
						{
							panel.gameState.getFielding().setVActualPitcher( player.getId() + 5 );
						}
					}
				}
				
				if ( player == null )
				{
					// show error message
					if ( panel.gameState.getFielding().getHPitcher() == -1 )
					{
						GameUtils.showErrorMessage( "An as-played lineup does not exist for this schedule date." );
					}
					else
					{
						StringBuffer msg = new StringBuffer( "The as-played lineup on this schedule date is not valid." );
						msg.append( "\nPlease double check that the players in the lineup on this date" );
						msg.append( "\nare on the team's roster and active." );
		
						GameUtils.showErrorMessage( msg.toString() );
					}
				}
			}
		}
		else if ( ev.getSource() == defaultLineupButton )
		{
			TeamPanel panel = this;
			
			// Before a game this builds a default lineup. In a game it restores the lineup and
			// pitcher from before the edits, then revalidates.
			if ( !current )
			{
				panel.fillLineupAutomatically();
			}
			else
			{
				panel.lineupTable.stopEditing();
				
				panel.lineupTable.getModel().copyFrom( originalLineup );
				panel.selectStarter( originalStarter );
				checkValid(); // update the validation message
			}
		}
		else if ( ev.getSource() == loadLineupProfileButton )
		{
			// fetch lineup from profile
			TeamPanel panel = this;
			
			try
			{
				panel.lineupTable.stopEditing();
				
				List filtered = LineupBuilder.loadLineups( ( Team ) teamBox.getSelectedItem(), false );
				
				if ( filtered.size() == 0 )
				{
					JOptionPane.showMessageDialog(Main.instance, "There are no saved lineups in the team profile.", "No Lineups in Profile", JOptionPane.INFORMATION_MESSAGE );
				}
				else
				{
					LoadLineupAction dlg = new LoadLineupAction( filtered );
					dlg.setVisible( true );
					
					if ( !dlg.isAccepted() )
					{
						// user cancelled
					}
					else
					{
						if ( !dlg.isManualSelection() )
						{
							// autogenerate the lineup by filtering to the lineup list 
							Player startingPitcher = panel.opposingTeam.getStarter();
							
							List lineups = LineupBuilder.getInstance().getLineupFor( ( Team ) teamBox.getSelectedItem(), panel.gameState.getSideFlag( workingLineup.getTeam() ), startingPitcher.getPitStats().getThrows().equals( "R" ) );

							StringBuffer msg = new StringBuffer();
							boolean isValid = false;
							
							// random selection may not make it valid.  keep looping until
							// we find a lineup that works or run out of lineups.
							while ( !isValid && lineups.size() > 0 )
							{
								Lineup lineup = LineupBuilder.pickWeightedLineup( lineups );
								
								if ( panel.gameState.getFielding() != null )
								{
									GameUtils.autoAssignPitchers( lineup.getLineupTable() );
								}
								
								panel.workingLineup.copyFrom( lineup.getLineupTable() );

								// The pitcher is set after the copy, so the selected starter
								// replaces any pitcher the profile lineup carried.
								panel.workingLineup.setPitcher( ( Player ) panel.starterBox.getSelectedItem() );
								panel.workingLineup.addPlayer( ( Player ) panel.starterBox.getSelectedItem() );
								
								isValid = panel.workingLineup.validateLineup( msg, ( Player ) panel.starterBox.getSelectedItem() );

								if ( !isValid )
								{
									lineups.remove( lineup );
								}
							}
							
							panel.lineupTable.refresh();

							if ( !isValid  )
							{
								// no valid lineup: generate the lineup as if
								// the load button wasn't used
								String dhSuffix = panel.gameState.getSideFlag( panel.workingLineup.getTeam() ) ? " w/ DH" : ""; 
								String handedness = startingPitcher.getPitStats().getThrows().equals( "R" ) ? "RHP" : "LHP";
								
								StringBuffer errmsg = new StringBuffer();
								errmsg.append( "The computer manager could not select a valid lineup from the profile (" );
								errmsg.append( handedness );
								errmsg.append( dhSuffix );
								errmsg.append( ")." );
								errmsg.append( "\nPlease double-check the lineups in the manager profile." );
								errmsg.append( "\nA temporary lineup will be generated instead." );

								GameUtils.showErrorMessage( errmsg.toString() );
								
								// Fallback when every profile lineup failed or none matched.
								fillLineupAutomatically();
							}
						}
						else
						{
							panel.workingLineup.copyFrom( ( ( Lineup ) dlg.getSelection() ).getLineupTable() );
	
							panel.workingLineup.setPitcher( ( Player ) panel.starterBox.getSelectedItem() );
							panel.workingLineup.addPlayer( ( Player ) panel.starterBox.getSelectedItem() );
							
							panel.lineupTable.refresh();
						}
					}
				}
			} catch( Exception ex )
			{
				GameUtils.showError( ex, "Error loading lineup from the team profile." );
			}
		}
		else if ( ev.getSource() == loadLineupPlayedButton )
		{
			// fetch as-played lineup from the scheduled game
			TeamPanel panel = this;
			boolean loadPlayed = false;			

			// make sure we aren't editing a cell value
			panel.lineupTable.stopEditing();
			
			if ( panel.gameState.getFielding() == null )
			{
				GameUtils.showErrorMessage( "Unscheduled games do not have as-played lineups." );
			}
			else
			{
				panel.lineupTable.setPlayer( ( Player ) panel.starterBox.getSelectedItem() );
				
				LineupModel model = panel.lineupTable.getLineupModel();
				
				if ( panel.teamModel.getSize() > 0 )
				{
					panel.teamModel.getSelectedItem();
					
					loadPlayed = model.loadFromBoxScore( panel.gameState.getFielding() );
					
					if ( loadPlayed )
					{
						// select the as-played starting pitcher without firing the listener
						ActionListener listener = panel.starterBox.getActionListeners() [ 0 ];
						panel.starterBox.removeActionListener( listener );
	
						panel.starterBox.setSelectedItem( model.getPitcher() );
						
						panel.starterBox.addActionListener( listener );
	
						if ( panel.home )
						{
							panel.gameState.getFielding().setHActualPitcher( panel.getStarter().getId() + 5 );
						}	
						else
						{
							panel.gameState.getFielding().setVActualPitcher( panel.getStarter().getId() + 5 );
						}
					}
				}
				
				if ( !loadPlayed )
				{
					// show error message
					if ( panel.gameState.getFielding().getHPitcher() == -1 )
					{
						GameUtils.showErrorMessage( "An as-played lineup does not exist for this schedule date." );
					}
					else
					{
						StringBuffer msg = new StringBuffer( "The as-played lineup on this schedule date is not valid." );
						msg.append( "\nPlease double check that the players in the lineup on this date" );
						msg.append( "\nare on the team's roster and active." );

						GameUtils.showErrorMessage( msg.toString() );
					}					
				}
				
				panel.lineupTable.refresh();
			}
		}		
	}
	
	/**
	 * Write the lineup changes made during a game to the players'
	 * stats, report them to the callback and keep the new lineup
	 * as the original one.
	 * @param callback ImportCallback
	 * @param gameState GameState
	 */
	public final void commitLineup( ImportCallback callback, GameState gameState )
	{
		boolean lineupChanged = false;
		
		// Rows are compared one by one with originalLineup, using column 1 for the player and
		// column 2 for the position. Players are compared by reference.
		for ( int row = 0; row < lineupTable.getModel().getRowCount(); row++ )
		{
			Player  p1                = ( Player )   lineupTable.getModel().getValueAt( row, 1 );    
			Player  p2                = ( Player ) originalLineup.getValueAt( row, 1 );
			Position newPos							= ( Position ) lineupTable.getModel().getValueAt( row, 2 );
			Position oldPos						= ( Position ) originalLineup.getValueAt( row, 2 );
				
			// if a new player, or a player with a different position, write a new starting player object stats.
			if ( ( p1 != p2 ) || p1 == p2 && newPos != oldPos )
			{
				// Only a change to the Pitcher position sets lineupChanged here. Other changes are
				// narrated as taking a spot.
				boolean pitcherChange = newPos == Position.Pitcher;
				lineupChanged = ( lineupChanged || pitcherChange );
								
				// write new player/position to stat cache
				p1.getStatCache().addPitcherAppearance( p1, newPos, row + 1, gameState, p1 == p2);
				p1.getStatCache().setFinishedFlag( true );
				
				if ( !pitcherChange )
				{
					callback.add( String.format( "\n%s is taking his spot at %s. ", p1.getLastName(), newPos ));					
				}					
			}
		}
		
		// This is reached when the pitcher changed but no row moved to the Pitcher position. The
		// assert expects that only when the DH is used, and slot 10 is passed instead of a row
		// slot.
		if ( ( !lineupChanged ) && ( lineupTable.getModel().getPitcher() != originalStarter ) )
		{
			assert this.gameState.getSideFlag( workingLineup.getTeam() );
			
			Player pitcher = lineupTable.getModel().getPitcher();
			pitcher.getStatCache().addPitcherAppearance( pitcher, Position.Pitcher, 10, gameState, false );
			pitcher.getStatCache().setFinishedFlag( true );
			originalStarter = pitcher;
			
			lineupChanged = true;
		}
		
		// The committed lineup becomes the new baseline. The next commit compares against it, and
		// Reset restores to it.
		originalLineup.copyFrom( lineupTable.getModel() );
		
		// indicate new pitcher has entered in the game log text area
		if ( lineupChanged )
		{
			callback.add( Narrator.getInstance().narrate( PlayOutcome.newPitcher, new TeamSupplier( this ) ) );
		}
		
		// The import is always started, whether or not anything changed.
		callback.startImport();
	}
	
	/**
	 * Tell the lineup panel whether the team's
	 * designated hitter flag is set
	 */
	public final void updateDesignatedHitter()
	{
		lineupTable.setDhAllowed( gameState.getSideFlag( workingLineup.getTeam() ) );
	}
	
	/**
	 * Check to see if the team and pitcher configuration is valid
	 * @return boolean
	 */
	@Override
	public final boolean checkValid()
	{
		boolean isValid = false;
		
		StringBuffer error = new StringBuffer();
		
		// The lineup is validated against the starter selected in the box, not the model's
		// pitcher. The error text is shown below the table.
		isValid = lineupTable.getModel().validateLineup( error, ( Player ) starterModel.getSelectedItem() );
		
		if ( !isValid )
		{
			messageLabel.setText( error.toString() );
		}
		else
		{
			messageLabel.setText( "" );
		}
		
		return isValid;
	}
	
	/**
	 * Get the setting as to whether or not the computer is managing this team.
	 * @return boolean
	 */
	public final	boolean isComputerManaged()
	{
		return computerManagerCheck.isSelected();
	}

	/**
	 * Refresh the lineup
	 */
	public final	void refreshLineup()
	{
		lineupTable.refresh();
	}
	
	/**
	 * Set the team
	 * @param team Team
	 */
	public final void setTeam( Team team )
	{
		teamBox.setSelectedItem( team );
	}
	
	/**
	 * Enable or disable the teams
	 * @param value boolean
	 */
	public final void setSelectionEnabled( boolean value )
	{
		teamBox.setEnabled( value );
	}
	
	/**
	 * Set a starter.
	 * @param p Player
	 */
	public final void setStarter( Player p )
	{
		starterModel.setSelectedItem( p );
		lineupTable.getModel().setPitcher( p );
	}
	
	/**
	 * Get the lineup panel
	 * @return LineupPanel
	 */
	public final LineupPanel getLineupTable()
	{
		return lineupTable;
	}
	
	/**
	 * Select the given starter without firing the starter box listener.
	 * @param starter Player
	 */
	public final void selectStarter( Player starter )
	{
		ActionListener starterListener = null;
		
		// remove listener during update
		if ( ( starterBox != null ) && ( starterBox.getActionListeners().length > 0 ) )
		{
			starterListener = starterBox.getActionListeners() [ 0 ];
			starterBox.removeActionListener( starterListener );
		}
		
		// select the starter
		starterModel.setSelectedItem( starter );
		lineupTable.getModel().setPitcher( starter );
		
		// reinstall listener
		if ( starterBox != null )
		{
			starterBox.addActionListener( starterListener );
		}		
	}	
	
	/**
	 * Default the lineup to a valid configuration
	 */
	private void fillLineupAutomatically()
	{
		TeamPanel panel = this;

		// make sure we aren't editing a cell value
		panel.lineupTable.stopEditing();
		
		// The selected starter is handed to the panel before filling, so the fill starts from that
		// pitcher.
		panel.lineupTable.setPlayer( ( Player ) panel.starterBox.getSelectedItem() );
		LineupModel model = panel.lineupTable.getLineupModel();
		
		boolean filled = false;
		
		if ( panel.teamModel.getSize() > 0 )
		{
			Team team  = ( Team ) panel.teamModel.getSelectedItem();
			
			filled = model.fillLineup( panel.getStarter(), panel.lineupTable.getPlayersForTeam( team ) );
		}
		
		if ( !filled )
		{
			// Shown whenever fillLineup returns false or no team is listed.
			GameUtils.showErrorMessage( "Not enough players on the team to fill the lineup." );
		}		
	}
	
	/**
	 * Choose a default starting pitcher from the eligible starters.
	 */
	private void chooseStarter()
	{
		List filtered = getEligibleStarters();
		
		if ( filtered.size() > 0 )
		{
			 Player starter = GameUtils.choosePitcher( filtered, gameState );
			
			starterModel.setSelectedItem( starter );
			lineupTable.getModel().setPitcher( starter );
		}		
	}

	/**
	 * Given the selected team, filter all players based on starting
	 * pitcher criteria.
	 * @return List
	 */
	private List getEligibleStarters()
	{
		List filtered = new ArrayList();
		
		PlayerFilter filter = new PlayerFilter();
		
		filter.setTeam( ( Team ) teamBox.getSelectedItem() );
		filter.addRequiredCategory( Position.Pitcher );
		
		// Before a game only active pitchers qualify. During a game only available ones do.
		if ( !current )
		{
			filter.requireActiveOnly();
		}
		else
		{
			filter.requireAvailable();		
		}
		
		filter.filterInto ( Main.getLibrary().getPlayers(), filtered );
		
		// The option counts as set only for the exact text "true". Otherwise the default "false"
		// applies and the list is sorted by PITTALENTFACTOR.
		if ( LibraryOptions.getStringOrDefault( "fastPlay.favorPlayingTime", "false" ).equals("true") )
		{
			Collections.sort( filtered, new PlayerComparator( PlayerSortKey.GS ) );
		}
		else
		{
			Collections.sort( filtered, new PlayerComparator( PlayerSortKey.PITTALENTFACTOR ) );
		}
		
		return filtered;
	}

	/**
	 * Enable the starter box so the user can choose from a list.
	 */
	public final void enableStarterBox()
	{
		starterBox.setEnabled( true );
	}

	/**
	 * Disable the button to load the starting pitcher from profile.
	 */
	public final void disableLoadStarterButton()
	{
		loadStarterProfileButton.setEnabled( false );
	}
	
}
