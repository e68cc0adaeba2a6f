package app.ui.pitching;

import app.Main;
import baseball.models.Player;
import baseball.models.Position;
import baseball.models.Team;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;

import app.util.GameUtils;
import app.util.PlayerFilter;

public final class PitcherSlotPanel extends JPanel {
    private JTable table = null;
    private SlotTableModel model = null;
    private PlayerTableCellRenderer cellRenderer = new PlayerTableCellRenderer(this);
    private PlayerCellRenderer listRenderer;

    public PitcherSlotPanel(String title, SlotTableModel slotModel, RotationType role) {
        super();

        setLayout(new GridLayout(1, 1));
        setBorder(GameUtils.createTitledBorder(title));

        model = slotModel;
        table = new JTable(model);
        table.getTableHeader().setReorderingAllowed(false);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        configureTable();

        add(new JScrollPane(table));

        setPreferredSize(new Dimension(300, 100));
    }

    /**
     * Rebuilds the pitcher choices for a team and clears every slot.
     */
    public final void loadTeam(Team selectedTeam, boolean allowUnknown) {
        // Editing is cancelled before the reset so an open editor cannot write its stale value
        // into the new empty rows.
        if (table.getCellEditor() != null) {
            table.getCellEditor().cancelCellEditing();
        }
        model.resetSlots();

        TableColumn column = table.getColumnModel().getColumn(0);
        JComboBox comboBox;
        comboBox = new JComboBox<Player>();
        comboBox.setEditable(false);

        // A new renderer on every load keeps its tooltip list from growing across teams.
        listRenderer = new PlayerCellRenderer();
        // "Unknown" is item 0 and gets a null tooltip, so tooltip indexes stay aligned with combo
        // indexes. Picking it stores a String, which the model turns into an empty slot.
        comboBox.addItem("Unknown");
        listRenderer.addTooltip(null);

        model.setTeam(selectedTeam);
        List library = Main.getLibrary().getPlayers(selectedTeam, true);
        PlayerFilter filter;
        filter = new PlayerFilter();
        filter.setTeam(selectedTeam);
        filter.allowZeroGames();
        filter.setFromCategory(Position.Pitcher);
        List activeList = new ArrayList();
        filter.filterInto(library, activeList);
        for (Iterator iter = activeList.iterator(); iter.hasNext(); ) {
            Player player = (Player) iter.next();
            comboBox.addItem(player);
            String fullTooltip = null;
            // Only starters and relievers get a detailed tooltip; other pitchers get null.
            if (player.isStarter() || player.isReliever()) {
                fullTooltip = GameUtils.formatLine(player, null);
            }
            listRenderer.addTooltip(fullTooltip);
        }
        comboBox.setRenderer(listRenderer);
        column.setCellEditor(new DefaultCellEditor(comboBox));
    }

    private void configureTable() {
        // There are only two widths. The loop is bounded by the live column count, which is 1 or 2
        // depending on role.
        int[] maxWidths = {245, 35};

        TableColumn column;

        for (int i = 0; i < table.getColumnCount(); i++) {
            column = table.getColumnModel().getColumn(i);
            column.setPreferredWidth(maxWidths[i]);
            column.setCellRenderer(cellRenderer);
        }

        table.setFillsViewportHeight(true);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        table.setAutoCreateRowSorter(false);
        table.setRowHeight(25);
    }
}
