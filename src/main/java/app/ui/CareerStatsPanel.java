package app.ui;

import app.util.GameUtils;
import baseball.models.CareerBatterColumns;
import baseball.models.CareerPitcherColumns;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.StatGroup;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;

// This class creates a pane that displays the career batting and
// pitching tables for the players in the library.

public final class CareerStatsPanel extends PlayerListPanel {

	private JTabbedPane battingTabs = new JTabbedPane();
	private JTabbedPane pitchingTabs = new JTabbedPane();
	private BatterTablePanel battingPanel = null;
	private PitcherTablePanel pitchingPanel = null;
	
	/**
	 * Batting and pitching tables both report selection changes to this panel, which passes them
	 * on through the base-class hooks below.
	 */
	public CareerStatsPanel() {
		
		setLayout(new BorderLayout());
		
		// Create table with career batting information.
		battingPanel = new BatterTablePanel(StatGroup.Career);
		battingPanel.addSelectionListener(this);
		
		// Create table with career pitching information.
		pitchingPanel = new PitcherTablePanel(StatGroup.Career);
		pitchingPanel.addSelectionListener(this);
				
		// Add batting panel.
		battingTabs.add("Batting/Fielding/Running", battingPanel);
		
		// Add pitching panel.
		pitchingTabs.add("Pitching", pitchingPanel);
		
		// Top half holds the primary toolbar above the batting tabs. The bottom half holds the
		// secondary toolbar above the pitching tabs.
		Box box = Box.createVerticalBox();
		JToolBar tb = this.createPrimaryToolBar(true);
		box.add(Box.createVerticalStrut(5));
		box.add(tb);
		box.add(Box.createVerticalStrut(5));
		box.add(battingTabs);
		
		Box box1 = Box.createVerticalBox();
		JToolBar tb1 = this.createSecondaryToolBar(true);
		box1.add(Box.createVerticalStrut(5));
		box1.add(tb1);
		box1.add(Box.createVerticalStrut(5));
		box1.add(pitchingTabs);
		box1.add(Box.createVerticalStrut(5));
		
		// Two rows in a grid layout, so each half gets equal height whatever the table sizes.
		JPanel mainPanel = new JPanel(new GridLayout(2, 1));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(box);
		mainPanel.add(box1);
		add(mainPanel, BorderLayout.CENTER);
	}
	
	public final void reset() {
				
		this.battingPanel.refresh();
		this.pitchingPanel.refresh();
		this.repaint();
	}
	
	/**
	 * Saves the current column order of both career tables. Pitching headers are written one per
	 * line, in displayed order, to a path relative to the working directory. An error here is
	 * reported but does not stop the batting save below.
	 */
	public final void lock() {
		
		CareerPitcherColumns.getInstance();
		final JTable pitchingTable = this.pitchingPanel.getTable();
		BufferedWriter report = null;
		
		try {
			
			report = new BufferedWriter(new FileWriter("Properties/CareerPitcherTableColumns.properties"));
			
			for (int col = 0; col < pitchingTable.getTableHeader().getColumnModel().getColumnCount(); col++) {
				
				String statName = pitchingTable.getTableHeader().getColumnModel().getColumn(col).getHeaderValue().toString();
				report.write(statName);
				report.newLine();
			}
		}
		catch (IOException e) {
			
			GameUtils.showError(e, "Error saving the career pitcher stats column order.");
		}
		finally {
			
			// Closing in finally releases the file even after a failed write. Errors while closing
			// are ignored.
			try {
				
				if (report != null) {
					
					report.close();	
				}	
			}
			catch (IOException e1) {
				
				
			}
		}
		
		CareerBatterColumns.getInstance();
		CareerBatterColumns.saveColumns(this.battingPanel.getTable());
	}
	
	@Override
	protected final Player isReady() {
		
		// The batting table backs the base class's primary hooks. The pitching table backs the
		// tertiary ones.
		return this.battingPanel.getSelectedBatter();
	}
	
	@Override
	protected final List buildHeader() {
		
		return this.battingPanel.getSelectedBatters();
	}
	
	@Override
	protected final void applyColors() {

		this.battingPanel.clearSelection();
	}

	@Override
	protected final Player getTertiarySelectedPlayer() {
		
		return this.pitchingPanel.getSelectedPitcher();
	}
	
	@Override
	protected final List getTertiarySelectedPlayers() {
		
		return this.pitchingPanel.getSelectedPitchers();
	}
	
	@Override
	protected final PlayerOptions getPrimaryFilter() {
		
		return this.battingPanel.getFilter();
	}

	@Override
	protected final PlayerOptions getTertiaryFilter() {
		
		return this.pitchingPanel.getFilter();
	}

	@Override
	protected final JTable getPrimaryTable() {
		
		return this.battingPanel.getTable();
	}
	
	@Override
	protected final void applyPrimaryFilter(PlayerOptions filter, boolean disableYearAndTeam) {
		
		// When the flag is set, the caller's filter object itself is changed before being handed
		// to the table.
		if (disableYearAndTeam) {
			
			filter.isVisible = false;
			filter.isEnabled = false;
		}
		
		this.battingPanel.setFilter(filter);
	}
	
	@Override
	protected final void applyTertiaryFilter(PlayerOptions filter, boolean disableYearAndTeam) {

		if (disableYearAndTeam) {
			
			filter.isVisible = false;
			filter.isEnabled = false;
		}
		
		this.pitchingPanel.setFilter(filter);
	}
}
