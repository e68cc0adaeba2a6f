package app.ui;

import baseball.models.GameState;
import baseball.models.LineupModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

/**
 * Game setup panel holding the schedule list and the away and home team panels.
 */
public final class GameSetupPanel extends JPanel implements ActionListener {
	
	private JCheckBox homeAwayDH = new JCheckBox("Use Designated Hitter");
	private JCheckBox dayGame = new JCheckBox("Day Game");
	private TeamPanel homeTeam = null;
	private TeamPanel awayTeam = null;
	private ScheduleListPanel lineupPanel = null;
	private GameState gameState = null;
	
	/**
	 * Initialize screen
	 * @param schedulePanel GamePanel
	 * @param gameState GameState 
	 */
	public GameSetupPanel( GamePanel schedulePanel, GameState gameState )
	{
		this.gameState = gameState;
		// The schedule list is built before the team panels and is given this panel as its owner.
		lineupPanel = new ScheduleListPanel( this, this.gameState );
		
		setLayout( new BorderLayout() );
		
		// Teams panel
		awayTeam = new TeamPanel( "Away Team", schedulePanel, new LineupModel( this.gameState, false ), false, this.gameState, true );
		// Both sides start from a fresh lineup with current set to false, so each opens as a
		// clean, editable screen with team selection enabled.
		homeTeam = new TeamPanel( "Home Team", schedulePanel, new LineupModel( this.gameState, false ), false, this.gameState, true );
		
		// Each side needs the other: loading a profile lineup reads the opposing starter's
		// throwing hand. Both links must be set before that button can be used.
		awayTeam.setOpposingTeam (homeTeam);
		homeTeam.setOpposingTeam (awayTeam);
		
		JPanel centerPanel = new JPanel( new GridLayout( 1, 2 ) );
		
		Box awaySideBox = Box.createVerticalBox();
		awaySideBox.add( awayTeam );
		
		Box homeSideBox = Box.createVerticalBox();
		homeSideBox.add( homeTeam );
		
		Box teamBox = Box.createHorizontalBox();
		teamBox.add( awaySideBox );
		teamBox.add( homeSideBox );
		
		Component padBorder1 = Box.createRigidArea( new Dimension( 0, 10 ) );
		Component padBorder2 = Box.createRigidArea( new Dimension( 0, 10 ) );
		
		Box box = Box.createVerticalBox();
		box.add( teamBox );
		
		Box dhBox = Box.createHorizontalBox();
		dhBox.add( Box.createHorizontalGlue() );
		dhBox.add( homeAwayDH );
		dhBox.add( Box.createHorizontalStrut( 30 ) );
		dhBox.add( dayGame );
		dhBox.add( Box.createHorizontalStrut( 30 ) );
		
		box.add( padBorder1 );
		box.add( dhBox );
		box.add( padBorder2 );
		
		centerPanel.add( box );
		
		JSplitPane splitPane = new JSplitPane();
		splitPane.setOneTouchExpandable (true);
		splitPane.setLeftComponent( lineupPanel );
		splitPane.setDividerLocation( lineupPanel.getPreferredSize().width ); // else the list shrinks to its minimum when the teams do not fit
		
		splitPane.setRightComponent( centerPanel );
		
		add( splitPane, BorderLayout.CENTER );

		// Both check boxes share actionPerformed, which rebuilds the DH and day settings for both
		// sides.
		homeAwayDH.addActionListener( this );
		dayGame.addActionListener( this );
	}
	
	/**
	 * Reset the data
	 */
	public final void reset()
	{
		// The teams are reset first so that getSelectedTeam returns the newly selected teams when
		// their side flags are cleared below.
		homeTeam.resetTeam();
		awayTeam.resetTeam();
		lineupPanel.resetPlayState();

		dayGame.setEnabled( true );
		dayGame.setSelected( false );
		gameState.setOverrideFlag( false );
		
		homeAwayDH.setSelected( false );
		this.gameState.setSideFlag( homeTeam.getSelectedTeam(), homeAwayDH.isSelected() );
		this.gameState.setSideFlag( awayTeam.getSelectedTeam(), homeAwayDH.isSelected() );
		
		// -1 is stored where actionPerformed stores the row from findDhRow.
		this.gameState.setSideValue( homeTeam.getSelectedTeam(), -1 );
		this.gameState.setSideValue( awayTeam.getSelectedTeam(), -1 );		
	}
	
	/**
	 * Get the team to play at Home
	 * @return TeamPanel
	 */
	public final TeamPanel getHomeTeam() {
		return homeTeam;
	}

	/**
	 * Get the team to play Away
	 * @return TeamPanel
	 */
	public final TeamPanel getAwayTeam() {
		return awayTeam;
	}

	/**
	 * This tells the parent if the home team will be managed by the computer
	 * @return boolean
	 */
	public final boolean isHomeComputerManaged()
	{
		return homeTeam.isComputerManaged();
	}
	
	/**
	 * This tells the parent if the away team will be managed by the computer
	 * @return boolean
	 */
	public final boolean isAwayComputerManaged()
	{
		return awayTeam.isComputerManaged();
	}

	/**
	 * Set whether the game is played during the day or night
	 * @param day boolean true if day
	 */
	public final void setDayGame( boolean day )
	{
		// JCheckBox.setSelected fires no action event, so actionPerformed is not run. The override
		// flag is set here directly, and the lineups are not refreshed.
		dayGame.setSelected( day );
		gameState.setOverrideFlag( day );
	}
	
	/**
	 * Get the schedule list panel
	 * @return ScheduleListPanel
	 */
	public final ScheduleListPanel getLineupPanel() {
		return lineupPanel;
	}

	/**
	 * Enable or disable the day game checkbox.
	 * @param value boolean true for enable day game checkbox
	 */
	public final void setDayGameEnabled( boolean value )
	{
		dayGame.setEnabled( value );
	}
	
	/**
	 * Handle the check boxes: update the DH and day game settings
	 * and refresh both lineups.
	 * @param ev ActionEvent 
	 */
	@Override
	public final void actionPerformed( ActionEvent ev ) {
	
		// The flags are written for whichever teams are selected at the moment of the click.
		gameState.setSideFlag( homeTeam.getSelectedTeam(), homeAwayDH.isSelected() );
		gameState.setSideFlag( awayTeam.getSelectedTeam(), homeAwayDH.isSelected() );
		gameState.setSideValue( homeTeam.getSelectedTeam(), homeTeam.getLineupTable().getModel().findDhRow() );
		gameState.setSideValue( awayTeam.getSelectedTeam(), awayTeam.getLineupTable().getModel().findDhRow() );
		
		// The day flag is rewritten on every check box click, including a DH click.
		gameState.setOverrideFlag( dayGame.isSelected() );
		

		// refresh all lineups re: dh eligibility
		awayTeam.refreshLineup();
		// Lineups are refreshed only after the side flags and values are stored, so DH eligibility
		// is read from the new settings.
		homeTeam.refreshLineup();
		homeTeam.updateDesignatedHitter();
		awayTeam.updateDesignatedHitter();
	}	

}
