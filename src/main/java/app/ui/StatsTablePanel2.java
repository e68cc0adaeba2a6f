package app.ui;

import baseball.models.BatterTableModel2;
import baseball.models.Player;
import baseball.models.StatColumn2;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.EnumSet;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;

/**
 * StatsTablePanel2 is a JPanel that displays a table of player statistics using a BatterTableModel2.
 * It uses a HighlightCellRenderer to change the text color of highlighted players.
 * - Column widths are read from the StatColumn2 predefined width.
 * - When tooltips are off, selecting a row or double-clicking it notifies the SelectionBus.
 * - The table is not user-orderable.
 */
public final class StatsTablePanel2 extends JPanel implements MouseListener, ListSelectionListener {
    /** The JTable used to display player statistics. */
    private JTable table               = null;
    /** The custom BatterTableModel2 used to supply data to the JTable. */
    private BatterTableModel2 model          = null;
    /** The custom TableCellRenderer applied to each cell in the table. */
    private HighlightCellRenderer renderer;

    /**
     * Constructs a StatsTablePanel2 with the specified model and whether tooltips should be shown.
     * @param perfectSecond the BatterTableModel2 instance that contains the player data to display
     * @param label        label for TitleBorder.
     * @param showTooltips true if tooltips should be displayed over cells (selection is then not reported); false if not.
     */
    public StatsTablePanel2(BatterTableModel2 perfectSecond, String label, boolean showTooltips) {
        setLayout(new BorderLayout());

        renderer = new HighlightCellRenderer(showTooltips);

        setBorder(GameUtils.createTitledBorder(label));

        this.model = perfectSecond;
        this.table = new JTable(this.model);

        // Reordering is off so that view column indexes match model indexes, which the width loop
        // relies on.
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // EnumSet.range includes both ends in declaration order, so only Bats through Name get
        // preferred widths.
        for (StatColumn2 value : EnumSet.range(StatColumn2.Bats, StatColumn2.Name)) {
            TableColumn col = table.getColumnModel().getColumn((value).getIndex());
            col.setPreferredWidth(value.getWidth());
        }

        this.table.setFillsViewportHeight(true);
        // With auto-resize off, the preferred widths are kept rather than stretched to fit the
        // viewport.
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // No sorter, so view rows equal model rows, which getPlayerAt relies on.
        this.table.setAutoCreateRowSorter(false);
        this.table.setRowHeight(20);
        this.table.setDefaultRenderer(Object.class, this.renderer);

        // Measured after the widths and row height are set, so the panel's preferred size follows
        // them.
        int perfectWidth = (int) table.getPreferredSize().getWidth() + 20;
        int perfectHeight = (int) table.getPreferredSize().getHeight();
        setPreferredSize(new Dimension(perfectWidth, perfectHeight));

        add(new JScrollPane(table), BorderLayout.CENTER);

        // With tooltips on, no listeners are added, so selection never reaches the popup dialog.
        if (!showTooltips) {
            table.getSelectionModel().addListSelectionListener(this);
            table.addMouseListener(this);
        }
    }

    /**
     * Retrieves the underlying JTable.
     * @return the JTable used to display statistics
     */
    public final JTable getTable() { return table; }

    /**
     * Returns the Player object corresponding to the currently selected row, or null if none is selected.
     * @return the Player in the current selection, or null if no selection
     */
    public final Player getSelectedPlayer() {
        Player player = null;
        int selectedRow;

        if (!table.getSelectionModel().isSelectionEmpty()) {
            // In single-selection mode the lead index is the selected row.
            if (model.getRowCount() > 0 &&
                (selectedRow = table.getSelectionModel().getLeadSelectionIndex()) >= 0) {
                player = model.getPlayerAt(selectedRow);
            }
        }

        return player;
    }

    /**
     * Clears any current selection in the table.
     */
    public final void clearSelection7() {
        if (table.getSelectedRow() != -1) {
            table.getSelectionModel().clearSelection();
        }
    }
    
    @Override
    public final void valueChanged(ListSelectionEvent e) {
      // Only fire on the final determination of selection (not while mouse is dragging).
      if (!e.getValueIsAdjusting()) {
          // A null player, from an empty or multi-row selection, is passed to the dialog as is.
          Player player = getSingleSelectedPlayer();
          PlayerPopupDialog.getInstance().setPlayerText(player, null);
      }
    }  

    @Override
    public final void mouseClicked(MouseEvent e) {
      // Only the second click of a double-click opens the dialog. Single clicks reach it only
      // through the selection listener.
      if (e.getClickCount() == 2) {
        Player player = getSingleSelectedPlayer();
        PlayerPopupDialog.getInstance().showPlayerText(player, null);
      }
    }

    @Override
    public final void mouseEntered(MouseEvent e) { }

    @Override
    public final void mouseExited(MouseEvent e) { }

    @Override
    public final void mousePressed(MouseEvent e) { }

    @Override
    public final void mouseReleased(MouseEvent e) { }

    /**
     * Unlike getSelectedPlayer, this returns null unless exactly one row is selected.
     */
    private Player getSingleSelectedPlayer() {
        Player player = null;
        int selectedRow;

        if (!table.getSelectionModel().isSelectionEmpty()) {
            if (table.getSelectedRowCount() == 1 && model.getRowCount() > 0 &&
                (selectedRow = table.getSelectionModel().getLeadSelectionIndex()) >= 0) {
                player = model.getPlayerAt(selectedRow);
            }
        }

        return player;
    }
}
