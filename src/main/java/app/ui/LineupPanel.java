package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.LineupModel;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;
import bb.gameplay.Validatable;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;

/**
 * A panel with a table of batting order, a combobox of players and
 * position.
 */
public final class LineupPanel extends JPanel implements
		ActionListener, MouseListener, ListSelectionListener {
	private boolean valid = false;
	private JTable table = null;
	LineupModel model = null;

	private StatsCellRenderer2 renderer = new StatsCellRenderer2(this);

	private TableModelListener modelListener = new LineupModelListener(this);

	private PlayerListRenderer playerRenderer;

	private JButton upButton;

	private JButton downButton;

	boolean selectable = false;

	private boolean dhAllowed = true;

	boolean quiet = false;

	private boolean includeInactive = false;

	private List observers = new ArrayList();

	/**
	 * Constructor with optional buttons.
	 * 
	 * @param observer
	 *            The Validatable observer for this panel.
	 * @param model
	 *            The lineup model for this panel.
	 * @param showButtons
	 *            A boolean in case the calling class does not use buttons.
	 * @param dhAllowed
	 *            A boolean indicating if the DH position is allowed based on
	 *            the rules of the game.
	 * @param includeInactive
	 *            A boolean indicating if the list of players should include
	 *            inactive players.
	 */
	public LineupPanel(Validatable observer, LineupModel model,
                       boolean showButtons, boolean dhAllowed, boolean includeInactive) {
		// The constructor's observer is always first; addObserver adds more without duplicates.
		observers.add(observer);
		this.dhAllowed = dhAllowed;
		this.includeInactive = includeInactive;
		this.setLayout(new BorderLayout());
		this.setBorder(GameUtils.createTitledBorder("Batters"));
		this.model = model;
		table = new JTable(this.model);
		table.getTableHeader().setReorderingAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.getModel().addTableModelListener(modelListener);

		configureColumns();

		setupPositionEditor();
		this.add(new JScrollPane(table), BorderLayout.CENTER);
		upButton = new JButton("Up");
		upButton.setToolTipText("Up");
		upButton.setMnemonic(KeyEvent.VK_U);
		upButton.addActionListener(this);

		downButton = new JButton("Down");
		downButton.setToolTipText("Down");
		downButton.setMnemonic(KeyEvent.VK_D);
		downButton.addActionListener(this);
		Box b = Box.createHorizontalBox();
		b.add(upButton);
		b.add(Box.createHorizontalStrut(10));
		b.add(downButton);
		b.add(Box.createHorizontalGlue());
		if (showButtons) {
			this.add(b, BorderLayout.SOUTH);
		}
		// selectable is false only when a GamePanel observes the panel. Selection and double-click
		// popups are wired only in that case, while tooltips are built only when selectable.
		selectable = !(observer instanceof GamePanel);
		if (!selectable) {
			table.getSelectionModel().addListSelectionListener(this);
			table.addMouseListener(this);
		}
	}

	public final void setQuiet(boolean b) {
		this.quiet = b;
	}

	public final LineupModel getModel() {
		return model;
	}

	public final boolean isLineupValid() {
		return valid;
	}

	public final void setPlayer(Player p) {
		model.setPitcher(p);
		refresh();
	}

	/**
	 * Cancels any cell editing.
	 */
	public final void stopEditing() {
		if (table.getCellEditor() != null)
			table.getCellEditor().cancelCellEditing();
	}

	/**
	 * @return Returns the current pitcher.
	 */
	public final Player getCurrentPlayer() {
		return model.getPitcher();
	}

	/**
	 * Loads the team.
	 * 
	 * @param team
	 *            The team to load.
	 */
	public final void loadTeam(Team team, boolean removePitcher) {
		// Cancel rather than commit, so an open editor does not write a stale value while the
		// editor is replaced.
		stopEditing();
		if (removePitcher) {
			model.reset();
		}

		TableColumn column = table.getColumnModel().getColumn(1);
		JComboBox combo = new JComboBox();
		combo.setEditable(false);
		// A fresh renderer per load, so tooltips from a previously loaded team do not accumulate.
		playerRenderer = new PlayerListRenderer(this);
		// "Unknown" sits at index 0 with a null tooltip, so tooltip indexes match combo indexes:
		// the first player is item 1 and tooltip 1.
		combo.addItem("Unknown");
		playerRenderer.addTooltip(null);
		
		// Side effect: this also sets the model's team.
		List players = getPlayersForTeam(team);
		for (Iterator iter = players.iterator(); iter.hasNext();) {
			Player p = (Player) iter.next();
			combo.addItem(p);
			if (selectable) {
				String text;
				// Players who are neither starter nor reliever get today's line instead of the
				// pitching line.
				if (!p.isStarter() && !p.isReliever()){
					text = GameUtils.formatTodayLine(p, null);
				} else {
					text = GameUtils.formatLine(p, null);
				}
				playerRenderer.addTooltip(text);
			}
		}
		combo.setRenderer(playerRenderer);
		DefaultCellEditor test = new DefaultCellEditor(combo);
		column.setCellEditor(test);

		refresh();
	}

	/**
	 * @return Returns the lineupModel.
	 */
	public final LineupModel getLineupModel() {
		return model;
	}

	/**
	 * @param model
	 *            The lineupModel to set.
	 */
	public final void setModel(LineupModel model) {
		this.model = model;
		// JTable.setModel recreates the columns, dropping widths, renderers and editors. They are
		// rebuilt below, but the player editor from loadTeam is also gone until loadTeam runs
		// again.
		this.table.setModel(this.model);
		// The listener is attached per model, so the new model needs it too.
		this.table.getModel().addTableModelListener(modelListener);
		this.model.fireTableDataChanged();
		configureColumns();
		setupPositionEditor();
	}

	public final List getPlayersForTeam(Team team) {
		LineupModel mod = getLineupModel();
		mod.setTeam(team);
		return Main.getLibrary().getPlayers(team, includeInactive);
	}

	public final void refresh() {
		StringBuffer sb = new StringBuffer();
		// The return value decides the border colour (red when invalid, green when valid). Every
		// observer is then asked to re-check.
		valid = model.validateLineup(sb, model.getPitcher());

		if (!valid) {
			LineBorder lb = (LineBorder) BorderFactory
					.createLineBorder(GameUtils.getNimbusColor("nimbusRed"),
							2);
			setBorder(BorderFactory.createTitledBorder(lb, "Batters"));
		} else {
			LineBorder lb = (LineBorder) BorderFactory
					.createLineBorder(GameUtils.getNimbusColor("nimbusGreen"),
							2);
			setBorder(BorderFactory.createTitledBorder(lb, "Batters"));
		}
		for (Iterator it = observers.iterator(); it.hasNext();) {
			Validatable v = (Validatable) it.next();
			v.checkValid();
		}
	}

	/**
	 * @param observer
	 *            Adds an observer for validation purposes.
	 */
	public final void addObserver(Validatable observer) {
		if (!this.observers.contains(observer)) {
			this.observers.add(observer);
		}
	}

	private void configureColumns() {
		// One width per column. A model with more than three columns would index past this array.
		int[] widths = new int[] { 25, 280, 50 };
		Object statsRenderer = null;
		for (int i = 0; i < table.getColumnCount(); ++i) {
			TableColumn column = table.getColumnModel().getColumn(i);
			column.setPreferredWidth(widths[i]);
			column.setCellRenderer(renderer);
		}
		table.setFillsViewportHeight(true);
		// Auto-resize off keeps the preferred widths instead of stretching the columns to the
		// viewport.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setAutoCreateRowSorter(false);
		table.setRowHeight(25);
	}

	private void setupPositionEditor() {
		stopEditing();
		TableColumn column = table.getColumnModel().getColumn(2);
		JComboBox combo = new JComboBox();
		combo.setRenderer(new StatsListCellRenderer());
		// "--" lets the user clear a position. DH is offered only when the rules allow it.
		combo.addItem("--");
		combo.addItem(Position.Catcher);
		combo.addItem(Position.First);
		combo.addItem(Position.Second);
		combo.addItem(Position.Third);
		combo.addItem(Position.Short);
		combo.addItem(Position.Left);
		combo.addItem(Position.Center);
		combo.addItem(Position.Right);
		combo.addItem(Position.Pitcher);
		if (dhAllowed) {
			combo.addItem(Position.DH);
		}
		DefaultCellEditor test = new DefaultCellEditor(combo);
		column.setCellEditor(test);
	}

	public final void setDhAllowed(boolean dhAllowed) {
		this.dhAllowed = dhAllowed;
		// The editor holds a fixed item list, so toggling DH requires rebuilding it.
		setupPositionEditor();
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param e
	 *            an ActionEvent object
	 */
	public final void actionPerformed(ActionEvent e) {
		// End any edit before swapping, so the editor does not write into a row that has moved.
		stopEditing();
		int row = table.getSelectedRow();
		int maxRow = 0;
		// With no selection (-1), nothing happens. Up on row 0 and Down on the last row are
		// no-ops. Selection follows the moved row.
		if (row >= 0) {

			if (e.getSource() == upButton) {
				if (row > 0) {
					model.swapRows(row, row - 1);
					table.getSelectionModel().setSelectionInterval(row - 1,
							row - 1);
				}
			} else if (e.getSource() == downButton) {
				maxRow = table.getRowCount() - 1;
				if (row < maxRow) {
					model.swapRows(row, row + 1);
					table.getSelectionModel().setSelectionInterval(row + 1,
							row + 1);
				}
			}
		}
	}

	/**
	 * Invoked when the mouse enters a component.
	 * 
	 * @param e
	 *            a MouseEvent object
	 */
	public final void mouseEntered(MouseEvent e) {
	}

	/**
	 * Invoked when the mouse exits a component.
	 * 
	 * @param e
	 *            a MouseEvent object
	 */
	public final void mouseExited(MouseEvent e) {
	}

	/**
	 * Invoked when a mouse button has been pressed on a component.
	 * 
	 * @param e
	 *            a MouseEvent object
	 */
	public final void mousePressed(MouseEvent e) {
	}

	/**
	 * Invoked when the value of the list selection changes either because the
	 * user finished adjusting the selection or the selection value became
	 * invalid and now does not correspond to a selection.
	 * 
	 * @param e
	 *            a ListSelectionEvent object
	 */
	public final void valueChanged(ListSelectionEvent e) {
		// Ignore intermediate events while the selection is still being dragged.
		if (!e.getValueIsAdjusting()) {
			Player p = getSelectedPlayer();
			// The pitcher gets the stats text and any other player the player text.
			if (p == model.getPitcher()) {
				PlayerPopupDialog.getInstance().setStatsText(
						getSelectedPlayer(), null);
			} else {
				PlayerPopupDialog.getInstance().setPlayerText(
						getSelectedPlayer(), null);
			}
		}
	}

	/**
	 * Invoked when the mouse button has been clicked (pressed and released) on
	 * a component.
	 * 
	 * @param mouseEvent
	 *            a MouseEvent object
	 */
	public final void mouseClicked(MouseEvent mouseEvent) {
		if (mouseEvent.getClickCount() == 2) {
			Player p = getSelectedPlayer();
			p = model.getPitcher();
			PlayerPopupDialog.getInstance().showStatsText(getSelectedPlayer(),
					null);
		}
	}

	/**
	 * Invoked when a mouse button has been released on a component.
	 * 
	 * @param e
	 *            a MouseEvent object
	 */
	public final void mouseReleased(MouseEvent e) {

	}

	/**
	 * Returns null unless exactly one row is selected. The lead index is used as the row.
	 */
	private Player getSelectedPlayer() {
		Player player = null;
		if (!table.getSelectionModel().isSelectionEmpty()) {
			if (table.getSelectedRowCount() == 1) {
				ListSelectionModel selectionModel = table.getSelectionModel();
				if (model.getRowCount() > 0) {
					int idx = selectionModel.getLeadSelectionIndex();
					if (idx >= 0) {
						player = model.getPlayer(idx);
					}
				}
			}
		}
		return player;
	}
}
