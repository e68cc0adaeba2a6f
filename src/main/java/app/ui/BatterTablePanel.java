package app.ui;

import app.Main;
import app.util.GameUtils;
import baseball.models.Player;
import baseball.models.PlayerOptions;
import baseball.models.CareerBatterColumns;
import baseball.models.CareerBatterTableModel;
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
 *
 * BatterTablePanel shows the batters of a stat group in a sortable,
 * filterable table.  This panel uses a CareerBatterTableModel as the model
 * and JTable to display the information.
 *
 */

public final class BatterTablePanel extends JPanel implements MouseListener, ListSelectionListener {
    /**
     * One renderer instance is shared by every column of every BatterTablePanel, so it must not
     * hold per-table or per-cell state.
     */
    private static StatsCellRenderer3 cellRenderer = new StatsCellRenderer3(false, false);

    private CareerBatterTableModel tableModel = null;
    private JTable           table      = null;
    private PitcherRowFilter rowFilter  = null;
    
    public BatterTablePanel(StatGroup group) {
        setLayout(new GridLayout(1,1));
        setBorder(GameUtils.createTitledBorder("Batters"));
        
        tableModel = new CareerBatterTableModel(group);
        table      = new JTable(tableModel);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // The filter is given the table because it finds the "ID" column through the table header
        // on every row it tests.
        rowFilter  = new PitcherRowFilter(group, true, table);
        
        TableRowSorter sorter = new TableRowSorter(tableModel);
        
        table.setRowSorter(sorter);
        // The filter goes on after the sorter is installed; rows are then hidden in the view only,
        // and the model keeps every player.
        sorter.setRowFilter(rowFilter);
    
        //
        // Set the preferred width for the columns of the table, note that the
        // cell renderer is set for all of the columns as well
        //
        
        for (int x = 0; x < CareerBatterColumns.getInstance().getColumnCount2(); x++) {
            // The model must have at least getColumnCount2() columns; getColumn throws
            // ArrayIndexOutOfBoundsException otherwise.
            TableColumn column = table.getColumnModel().getColumn(x);
        
            column.setPreferredWidth(CareerBatterColumns.getInstance().getColumnWidth(x));
            column.setCellRenderer(cellRenderer);
        }
        
        //
        // Initialize the table with settings
        //

        table.setFillsViewportHeight(true);
        // With auto-resize off, the preferred widths set above are kept and the scroll pane
        // scrolls sideways instead of squeezing columns.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        // The title count that follows is the view's row count, so it shows the players left after
        // filtering.
        add(new JScrollPane(table));

        ((TitledBorder)getBorder()).setTitle("Batters - (" + table.getRowCount() + ")");
        
        table.getSelectionModel().addListSelectionListener(this);
        table.addMouseListener(this);
    }
    
    /**
     * Returns null unless exactly one row is selected, or when the library has no player for that
     * row's ID. The row is a view index, and JTable.getValueAt takes view indices, so this works
     * under sorting and filtering.
     */
    public final Player getSelectedBatter() {
        Player         selectedBatter = null;
        ListSelectionModel model      = table.getSelectionModel();
        
        if (!model.isSelectionEmpty() && table.getSelectedRowCount() == 1 && tableModel.getRowCount() > 0) {
            int selectedRow = table.getSelectedRow();

            if (selectedRow >= 0) {
                int column     = GameUtils.findColumnIndex(table.getTableHeader(), "ID");
                int id         = Integer.parseInt(table.getValueAt(selectedRow, column).toString());
                selectedBatter = Main.getLibrary().getPlayer(id);
            }
        }
        
        return selectedBatter;
    }

    /**
     * Collects the selected rows from top to bottom in view order. The list is empty when nothing
     * is selected and may hold nulls for IDs that the library does not know.
     */
    public final List getSelectedBatters() {
        List   selectedBatters = new ArrayList();
        ListSelectionModel model = table.getSelectionModel();
        
        if (!model.isSelectionEmpty() && table.getSelectedRowCount() > 0 && tableModel.getRowCount() > 0) {
            int min = model.getMinSelectionIndex();
            int max = model.getMaxSelectionIndex();
            
            for (int x = min; x <= max; x++) {
                if (model.isSelectedIndex(x)) {
                    int column     = GameUtils.findColumnIndex(table.getTableHeader(), "ID");
                    int id         = Integer.parseInt(table.getValueAt(x, column).toString());
                    selectedBatters.add(Main.getLibrary().getPlayer(id));
                }
            }
        }
        
        return selectedBatters;
    }
    
    public final void clearSelection() {
        if (table.getSelectedRow() != -1) {
            table.getSelectionModel().clearSelection();
        }
    }

    public final void addSelectionListener(ListSelectionListener listener) {
        table.getSelectionModel().addListSelectionListener(listener);
    }
    
    /**
     * The current options are applied again after the reload, so the filter and the title's row
     * count match the new data.
     */
    public final void refresh() {
        tableModel.refreshPlayers();
        setFilter(rowFilter.getOptions());
    }

    //
    // Accessor methods
    //
    
    public final JTable getTable() {
        return table;
    }
    
    /**
     * Only a reference to the options object is stored, so later changes to it affect this filter.
     * Setting the row filter again makes the sorter re-run it, and the title is updated last
     * because the row count depends on it.
     */
    public final void setFilter(PlayerOptions options) {
        rowFilter.setOptions(options);

        TableRowSorter sorter = (TableRowSorter)table.getRowSorter();
        
        sorter.setRowFilter(rowFilter);
        tableModel.fireTableDataChanged();

        ((TitledBorder)getBorder()).setTitle("Batters - (" + table.getRowCount() + ")");
    }
    
    public final PlayerOptions getFilter() {
        return rowFilter.getOptions();
    }

    //
    // MouseListener implementation methods
    //
    
    public final void mouseEntered(MouseEvent event) {}
    public final void mouseExited(MouseEvent event) {}
    public final void mousePressed(MouseEvent event) {}
    public final void mouseReleased(MouseEvent event) {}
    
    /**
     * This method is the selection event from the JTable, the player popup
     * is updated with the selected batter.
     */
   
    public final void valueChanged(ListSelectionEvent event) {
        // This waits for the selection to settle, so dragging across rows does not update the
        // popup on every row. A null player is passed when zero rows or several rows are selected.
        if (!event.getValueIsAdjusting()) {
            Player player = getSelectedBatter();
            PlayerPopupDialog.getInstance().setPlayerText(player, null);
        }
    }
    
    /**
     * This method is the mouse listener to capture the mouse-click event
     * for displaying a player's stats when it is double clicked.
     */
    
    public final void mouseClicked(MouseEvent event) {
        // The first click of a double click has already selected the row, so getSelectedBatter
        // sees it.
        if (event.getClickCount() == 2) {
            Player player = getSelectedBatter();
            PlayerPopupDialog.getInstance().showPlayerText(player, null);
        }
    }
}
