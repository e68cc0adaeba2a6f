package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.PitcherColumns;
import baseball.models.PitcherTableModel;
import baseball.models.StatGroup;

import java.awt.GridLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableRowSorter;

/**
 * Panel for managing pitcher stats on a team.
 */
public final class PitcherTablePanel2 extends JPanel implements MouseListener,
        ListSelectionListener {

    /**
     * Statics
     */
    private static StatsCellRenderer3 renderer;

    /**
     * Table controls
     */
    private PitcherTableModel tableModel = null;
    private JTable table = null;
    /**
     * Filters
     */
    private PitcherRowFilter rowFilter = null;

    /**
     * Constructor
     * 
     * @param inPitchers tablemodel
     */
    public PitcherTablePanel2(StatGroup inPitchers, boolean inAllowEdit) {
        renderer = new StatsCellRenderer3(true, inAllowEdit);
        setLayout(new GridLayout(1, 1));
        setBorder(GameUtils.createTitledBorder("Pitchers")); //$NON-NLS-1$
        tableModel = new PitcherTableModel(inPitchers);
        table = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Row filtering
        rowFilter = new PitcherRowFilter(inPitchers, false, table);
        TableRowSorter<PitcherTableModel> sorter = new TableRowSorter<PitcherTableModel>(
                tableModel);
        table.setRowSorter(sorter);
        sorter.setRowFilter(rowFilter);

        // Set column renderers and widths
        for (int i = 0; i < PitcherColumns.getInstance().getColumnCount(); ++i) {
            TableColumn column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(PitcherColumns.getInstance()
                    .getColumnWidth(i));
            column.setCellRenderer(renderer);
        }

        // Pack the table
        table.setFillsViewportHeight(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        JScrollPane scrollpane = new JScrollPane(table);
        add(scrollpane);
        TitledBorder border = (TitledBorder)getBorder();
        border.setTitle("Pitchers - (" + table.getRowCount() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        if (!inAllowEdit) {
            table.getSelectionModel().addListSelectionListener(this);
            table.addMouseListener(this);
        }
    }

    /**
     * Get the currently selected player
     * 
     * @return current player selection
     */
    public final Player getSelectedPitcher() {
        Player result = null;
        if (table.getSelectionModel().isSelectionEmpty()
                || table.getSelectedRowCount() != 1)
            return result;
        if (tableModel.getRowCount() > 0) {
            int lead = table.getSelectedRow();
            if (lead >= 0) {
                int id = GameUtils
                        .findColumnIndex(table.getTableHeader(), "ID"); //$NON-NLS-1$
                String value = table.getValueAt(lead, id).toString();
                int playerID = Integer.parseInt(value);
                result = Main.getLibrary().getPlayer(playerID);
            }
        }
        return result;
    }

    /**
     * Get all selected pitchers
     * 
     * @return list of players for the selected rows
     */
    public final List getSelectedPitchers() {
        List result = new ArrayList();
        ListSelectionModel selectionModel = table.getSelectionModel();
        if (selectionModel.isSelectionEmpty()
                || table.getSelectedRowCount() <= 0)
            return result;
        if (tableModel.getRowCount() <= 0)
            return result;
        int min = selectionModel.getMinSelectionIndex();
        int max = selectionModel.getMaxSelectionIndex();

        // Convert selected rows to players
        for (int i = min; i <= max; ++i) {
            if (selectionModel.isSelectedIndex(i)) {
                int id = GameUtils
                        .findColumnIndex(table.getTableHeader(), "ID"); //$NON-NLS-1$
                String value = table.getValueAt(i, id).toString();
                int playerID = Integer.parseInt(value);
                result.add(Main.getLibrary().getPlayer(playerID));
            }
        }
        return result;
    }

    /**
     * Add a selection listener to the underlying table
     * 
     * @param inListener new listener
     */
    public final void addSelectionListener(ListSelectionListener inListener) {
        table.getSelectionModel().addListSelectionListener(inListener);
    }

    /**
     * Reload the data
     */
    public final void refresh() {
        tableModel.reload();
        setFilter(rowFilter.getOptions());
    }

    /**
     * getTable
     * 
     * @return the table
     */
    public final JTable getTable() {
        return table;
    }

    /**
     * Update table based on filter change
     * 
     * @param inOptions new filter settings
     */
    public final void setFilter(PlayerOptions inOptions) {
        rowFilter.setOptions(inOptions);
        TableRowSorter<PitcherTableModel> sorter = (TableRowSorter<PitcherTableModel>)table
                .getRowSorter();
        sorter.setRowFilter(rowFilter);
        tableModel.fireTableDataChanged();

        // Set available rows in border
        TitledBorder border = (TitledBorder)getBorder();
        border.setTitle("Pitchers - (" + table.getRowCount() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
    }

    /**
     * getFilterOptions
     * 
     * @return options
     */
    public final PlayerOptions getFilter() {
        return rowFilter.getOptions();
    }

    @Override
    public final String toString() {
        return "Pitcher stats"; //$NON-NLS-1$
    }

    @Override
    public final void mouseEntered(MouseEvent arg0) {
        // Ignore
    }

    @Override
    public final void mouseExited(MouseEvent arg0) {
        // Ignore
    }

    @Override
    public final void mousePressed(MouseEvent arg0) {
        // Ignore
    }

    @Override
    public final void mouseReleased(MouseEvent arg0) {
        // Ignore

    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {

        // Change to keyboard selection
        if (!e.getValueIsAdjusting()) {
            Player p = getSelectedPitcher();
            PlayerPopupDialog.getInstance().setStatsText(p, null);
        }
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
        if (e.getClickCount() == 2) {
            Player p = getSelectedPitcher();
            PlayerPopupDialog.getInstance().showStatsText(p, null);
        }
    }
}
