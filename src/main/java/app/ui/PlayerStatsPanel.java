package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.EnumColumnTableModel;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.StatGroup;
import baseball.models.Team;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableRowSorter;

// This class creates a pane that displays the season batting, fielding and
// pitching tables for the players in the library.

public final class PlayerStatsPanel extends PlayerListPanel {

	private JTabbedPane battingTabs = new JTabbedPane();
	private JTabbedPane pitchingTabs = new JTabbedPane();
	private BatterPanel battingPanel = null;
	private PitcherTablePanel2 pitchingPanel = null;

	private EnumColumnTableModel fieldingModel = null;
	private JTable fieldingTable = null;
	private PitcherRowFilter fieldingFilter = null;

	/** True while one table's selection is cleared because another one was selected. */
	private boolean clearing = false;
	private boolean readOnly = false;

	/**
	 * Creates the panel.
	 *
	 * @param showAdminButtons true to show the roster buttons (New, Edit, Delete, Trade ...)
	 * @param readOnly true to show the tables only (no player pop-ups)
	 * @param freeAgentsOnly true to keep the tables to the free agents (team FRAGENT)
	 */
	public PlayerStatsPanel(boolean showAdminButtons, boolean readOnly, boolean freeAgentsOnly) {

		setLayout(new BorderLayout());
		this.readOnly = readOnly;

		// Create table with season batting and running information.
		battingPanel = new BatterPanel(StatGroup.Season, readOnly);
		// This panel is the selection listener of all three tables: batting, fielding and
		// pitching.
		battingPanel.addSelectionListener(this);

		// Create table with fielding information.
		fieldingModel = new EnumColumnTableModel(StatGroup.Fielding);
		fieldingTable = new JTable(fieldingModel);
		fieldingTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		FieldingCellRenderer renderer = new FieldingCellRenderer(true);
		for (int i = 0; i < fieldingTable.getColumnCount(); i++) {
			fieldingTable.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
		fieldingTable.setFillsViewportHeight(true);
		// The group is Fielding, so the minimum-PA option reads season batting stats. Because
		// batters is true, the position option applies here too.
		fieldingFilter = new PitcherRowFilter(StatGroup.Fielding, true, fieldingTable);
		TableRowSorter sorter = new TableRowSorter(fieldingModel);
		fieldingTable.setRowSorter(sorter);
		sorter.setRowFilter(fieldingFilter);
		// Selection changes are always tracked, but the double-click popup is added only when the
		// panel is not read-only.
		fieldingTable.getSelectionModel().addListSelectionListener(this);
		if (!readOnly) {
			fieldingTable.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						// The popup gets null unless exactly one fielding row is selected.
						PlayerPopupDialog.getInstance().showPlayerText(getSecondarySelectedPlayer(), null);
					}
				}
			});
		}

		// Create table with season pitching information.
		pitchingPanel = new PitcherTablePanel2(StatGroup.Season, readOnly);
		pitchingPanel.addSelectionListener(this);

		battingTabs.add("Batting/Running", battingPanel);
		battingTabs.add("Fielding", new JScrollPane(fieldingTable));
		pitchingTabs.add("Pitching", pitchingPanel);

		Box box = Box.createVerticalBox();
		JToolBar tb = this.createPrimaryToolBar(showAdminButtons);
		box.add(Box.createVerticalStrut(5));
		box.add(tb);
		box.add(Box.createVerticalStrut(5));
		box.add(battingTabs);

		Box box1 = Box.createVerticalBox();
		JToolBar tb1 = this.createSecondaryToolBar(showAdminButtons);
		box1.add(Box.createVerticalStrut(5));
		box1.add(tb1);
		box1.add(Box.createVerticalStrut(5));
		box1.add(pitchingTabs);
		box1.add(Box.createVerticalStrut(5));

		// GridLayout gives the batting half and the pitching half the same height.
		JPanel mainPanel = new JPanel(new GridLayout(2, 1));
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		mainPanel.add(box);
		mainPanel.add(box1);
		add(mainPanel, BorderLayout.CENTER);

		// The getters return the live option objects, so setting roster here takes effect when
		// reset() applies them to all three tables.
		if (freeAgentsOnly) {
			try {
				Team freeAgents = GameUtils.getFragentTeam();
				for (PlayerOptions options : new PlayerOptions[] {getPrimaryFilter(), getSecondaryFilter(),
						getTertiaryFilter()}) {
					options.isHidden = true;
					options.roster = freeAgents;
				}
				reset();
			} catch (Exception e) {
				GameUtils.showError(e, "Error finding the free agents.");
			}
		}
	}

	/**
	 * Loads the players' stats again and applies the filters.
	 */
	public final void reset() {

		// The fielding model is reloaded before its filter is applied, so the filter runs on the
		// new rows. Passing false leaves the options unchanged.
		this.battingPanel.refreshStats();
		this.fieldingModel.reload();
		this.applySecondaryFilter(this.fieldingFilter.getOptions(), false);
		this.pitchingPanel.refresh();
		this.repaint();
	}

	@Override
	public final void valueChanged(ListSelectionEvent event) {

		// a selection cleared by another table's selection changes no buttons
		if (!this.clearing) {
			super.valueChanged(event);
		}
	}

	@Override
	protected final Player isReady() {

		// Returns null unless exactly one batting row is selected.
		return this.battingPanel.getSelectedBatter();
	}

	@Override
	protected final List buildHeader() {

		return this.battingPanel.getSelectedBatters();
	}

	@Override
	protected final void onPrimarySelectionChanged() {

		// The flag is set around clearSelection so the event it fires does not reach
		// super.valueChanged. Only one of the batting and fielding tables keeps a selection at a
		// time.
		if (this.battingPanel.getSelectedBatters().size() > 0) {
			this.clearing = true;
			this.fieldingTable.clearSelection();
			this.clearing = false;
		}
	}

	@Override
	protected final void applyColors() {

		// A fielding selection clears the batting selection under the same flag, so the
		// batting-side event is ignored.
		if (this.getSecondarySelectedPlayers().size() > 0) {
			this.clearing = true;
			this.battingPanel.clearSelection();
			this.clearing = false;
		}
		if (!this.readOnly) {
			PlayerPopupDialog.getInstance().setPlayerText(this.getSecondarySelectedPlayer(), null);
		}
	}

	@Override
	protected final Player getSecondarySelectedPlayer() {

		List players = this.getSecondarySelectedPlayers();
		// Returns null when zero rows or several rows are selected.
		return players.size() == 1 ? (Player) players.get(0) : null;
	}

	@Override
	protected final List getSecondarySelectedPlayers() {

		List players = new ArrayList();
		int column = GameUtils.findColumnIndex(this.fieldingTable.getTableHeader(), "ID");
		// getSelectedRows returns view indices, which JTable.getValueAt expects. Unknown IDs add
		// null entries.
		for (int row : this.fieldingTable.getSelectedRows()) {
			int id = Integer.parseInt(this.fieldingTable.getValueAt(row, column).toString());
			players.add(Main.getLibrary().getPlayer(id));
		}
		return players;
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
	protected final PlayerOptions getSecondaryFilter() {

		return this.fieldingFilter.getOptions();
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
	protected final JTable getSecondaryTable() {

		return this.fieldingTable;
	}

	@Override
	protected final void applyPrimaryFilter(PlayerOptions filter, boolean disableYearAndTeam) {

		// Despite the parameter name, this turns off the hide-inactive and hide-retired options.
		// The caller's object is changed in place.
		if (disableYearAndTeam) {

			filter.isVisible = false;
			filter.isEnabled = false;
		}

		this.battingPanel.applyFilter(filter);
	}

	@Override
	protected final void applySecondaryFilter(PlayerOptions filter, boolean disableYearAndTeam) {

		if (disableYearAndTeam) {

			filter.isVisible = false;
			filter.isEnabled = false;
		}

		// Same steps as BatterTablePanel.setFilter, but no row count is shown for this table.
		this.fieldingFilter.setOptions(filter);
		((TableRowSorter) this.fieldingTable.getRowSorter()).setRowFilter(this.fieldingFilter);
		this.fieldingModel.fireTableDataChanged();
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
