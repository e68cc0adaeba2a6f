package app.ui;

import baseball.models.PitcherTableModel2;
import baseball.models.Player;
import baseball.models.PlayerColumn;

import app.util.GameUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * StatsTablePanel is a JPanel that displays the bullpen of a team (a PitcherTableModel2) in a table,
 * the pitchers' stats coloured by a HighlightCellRenderer.
 * When tooltips are off, selecting a row or double-clicking it shows the pitcher in the player popup.
 */
@SuppressWarnings("serial")
public final class StatsTablePanel extends JPanel implements ListSelectionListener {
    /** The JTable used to display the pitchers. */
    private JTable table = null;
    /** The model that supplies the pitchers. */
    private PitcherTableModel2 model = null;

    /**
     * @param model        the bullpen of a team
     * @param label        label for the titled border
     * @param showTooltips true if tooltips are shown over the cells (selection is then not reported)
     */
    public StatsTablePanel(PitcherTableModel2 model, String label, boolean showTooltips) {
        setLayout(new BorderLayout());
        setBorder(GameUtils.createTitledBorder(label));

        this.model = model;
        this.table = new JTable(this.model);
        // Column reordering is off because widths are set by PlayerColumn.getIndex, which assumes
        // the view order equals the model order.
        this.table.getTableHeader().setReorderingAllowed(false);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        for (PlayerColumn column : PlayerColumn.values()) {
            // The Name column is 150 pixels wide; every other column is 45.
            this.table.getColumnModel().getColumn(column.getIndex()).setPreferredWidth(column == PlayerColumn.Name ? 150 : 45);
        }
        this.table.setFillsViewportHeight(true);
        this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        this.table.setRowHeight(20);
        this.table.setDefaultRenderer(Object.class, new HighlightCellRenderer(showTooltips));
        // The preferred size is taken once, at construction. Rows added later do not change it.
        setPreferredSize(new Dimension((int) this.table.getPreferredSize().getWidth() + 20,
                (int) this.table.getPreferredSize().getHeight()));

        add(new JScrollPane(this.table), BorderLayout.CENTER);

        // In tooltip mode, no listener is added, so selecting or double-clicking shows nothing in
        // the popup.
        if (!showTooltips) {
            this.table.getSelectionModel().addListSelectionListener(this);
            this.table.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent e) {
                    if (e.getClickCount() == 2) {
                        PlayerPopupDialog.getInstance().showStatsText(getSelectedPlayer(), null);
                    }
                }
            });
        }
    }

    public final JTable getTable() {
        return this.table;
    }

    /**
     * @return the pitcher of the selected row, or null if none is selected
     */
    public final Player getSelectedPlayer() {
        // The view row is used as the model row. This holds only because no row sorter is
        // installed. The bounds check rejects a lead index left over after the model has shrunk.
        int row = this.table.getSelectionModel().getLeadSelectionIndex();
        if (this.table.getSelectionModel().isSelectionEmpty() || row < 0 || row >= this.model.getRowCount()) {
            return null;
        }
        return this.model.getPlayerAt(row);
    }

    /**
     * Clears any current selection in the table.
     */
    public final void clearSelection2() {
        if (this.table.getSelectedRow() != -1) {
            this.table.getSelectionModel().clearSelection();
        }
    }

    @Override
    public final void valueChanged(ListSelectionEvent e) {
        // The popup updates only once the selection has settled, not while the user drags.
        if (!e.getValueIsAdjusting()) {
            PlayerPopupDialog.getInstance().setStatsText(getSelectedPlayer(), null);
        }
    }
}
