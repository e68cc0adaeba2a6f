package app.ui.pitching;

import baseball.models.Player;
import baseball.models.Team;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import app.util.GameUtils;
import bb.gameplay.Validatable;

public class SlotTableModel extends AbstractTableModel {
    /**
     * Defaults to true. It is saved as PitcherProfile's strict flag.
     */
    private boolean ready = true;
    private RotationType role;
    private boolean dirty = false;
    private Team team = null;
    private String[] columnNames = {"Pitcher", "%"};
    private List slots;
    private Validatable listener;
    private boolean suppressEvents = false;

    public SlotTableModel(RotationType rotationRole, Validatable table) {
        listener = table;
        slots = new ArrayList();
        role = rotationRole;
        resetSlots();
    }

    public final void setSuppressEvents(boolean flag) {
        suppressEvents = flag;
    }

    /**
     * Empties each slot whose player fails either check. The team test compares object references,
     * not ids.
     */
    public final void clearForeignPlayers() {
        for (Iterator iterator = slots.iterator(); iterator.hasNext(); ) {
            SlotEntry entry = (SlotEntry) iterator.next();

            if (entry.player != null && (entry.player instanceof Player)) {
                Player p = (Player) entry.player;
                if (p.getRoles() != team || p.getActive() != 1) {
                    entry.player = null;
                }
            }
        }
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean value) {
        dirty = value;
    }

    public final boolean isReady() {
        return ready;
    }

    /**
     * Changing the flag always marks the model dirty, even when the value is the same.
     */
    public final void setReady(boolean flag) {
        dirty = true;
        ready = flag;
    }

    @Override
    public int getColumnCount() {
        // Only ROTATION and SPOT show the "%" column. Other roles still keep a frequency per slot,
        // and it is saved.
        if (role == RotationType.ROTATION || role == RotationType.SPOT)
            return columnNames.length;

        return columnNames.length - 1;
    }

    @Override
    public int getRowCount() {
        return slots.size();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    /**
     * Always leaves exactly 5 empty slots, so row 0 exists for getColumnClass.
     */
    public final void resetSlots() {
        slots.clear();
        slots = null;
        slots = new ArrayList();
        for (int i = 0; i < 5; i++) {
            slots.add(new SlotEntry(this, null, 0));
        }
        dirty = true;
        fireTableDataChanged();
    }

    @Override
    public Object getValueAt(int row, int col) {
        Object obj = null;
        SlotEntry slot = (SlotEntry) slots.get(row);

        if (col == 0) {
            obj = slot.player;
        } else if (col == 1) {
            obj = new Integer(slot.frequency);
        }

        // Empty players read back as "Unknown". Frequencies are never null, so column 1 always
        // yields an Integer.
        if (obj == null)
            return "Unknown";

        return obj;
    }

    @Override
    public Class getColumnClass(int column) {
        assert (column < getColumnCount());
        // The class is sampled from row 0. Column 0 is String while that slot is empty and Player
        // once filled.
        Object value = getValueAt(0, column);
        return value.getClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return true;
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        SlotEntry slot = (SlotEntry) slots.get(row);

        if (col == 0) {
            if (value instanceof String)
                slot.player = null;
            else
                slot.player = (Player) value;
        } else if (col == 1) {
            int newFrequency = ((Integer) value).intValue();

            // For ROTATION, each slot's value is its own chance of being replaced by a spot
            // starter, capped at 100 per slot.
            if (role == RotationType.ROTATION) {
                if (newFrequency > 100) {
                    GameUtils.showErrorMessage("The likelyhood of being replaced by a spot starter cannot exceed 100%");
                } else {
                    slot.frequency = newFrequency;
                }
            } else if (role == RotationType.SPOT) {
                // For SPOT, the sum over all slots is capped at 100. With 30 and 40, changing the
                // 40 to 70 gives 100 and is accepted, while 71 is rejected.
                int otherFrequencies = totalFrequency() - slot.frequency;
                if (otherFrequencies + newFrequency <= 100)
                    slot.frequency = newFrequency;
                else
                    GameUtils.showErrorMessage("Total frequency for spot starters cannot exceed 100%");
            } else {
                slot.frequency = newFrequency;
            }
        }

        // A rejected value still marks the model dirty and triggers validation.
        dirty = true;
        fireTableCellUpdated(row, col);

        if (listener != null)
            listener.checkValid();
    }

    public final void setTeam(Team team2) {
        team = team2;
        dirty = true;
        resetSlots();
    }

    public final int totalFrequency() {
        int t = 0;
        for (int i = 0; i < getRowCount(); i++) {
            t += ((Integer) getValueAt(i, 1)).intValue();
        }
        return t;
    }

    @Override
    public void fireTableCellUpdated(int row, int column) {
        // A single cell change is reported as a full data change. Both overrides are silenced
        // while suppressEvents is set.
        if (!suppressEvents) super.fireTableDataChanged();
    }

    @Override
    public void fireTableDataChanged() {
        if (!suppressEvents) super.fireTableDataChanged();
    }
}
