package app.ui.playeredit;

import baseball.models.FieldingStats;
import baseball.models.Position;
import baseball.models.Player;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;

import app.ui.field.ValidationException;

/**
 * Table model for the fielding table. The JComboBox it is given is also the position column's cell
 * editor, so the model narrows and restores that box's items as rows are added and edited.
 */
public final class FieldingTableModel extends DefaultTableModel implements FocusListener, CellEditorListener {

    private List rows;
    private JComboBox positionBox;

    public FieldingTableModel(JComboBox positionBox) {
        rows = new ArrayList();
        this.positionBox = positionBox;
        positionBox.addFocusListener(this);
    }

    public final void loadPlayer(Player player) {
        refreshPositionOptions();
        rows.clear();
        for (int i = 0; i < player.getPositions().getPositions().size(); i++) {
            FieldingStats fs = (FieldingStats) player.getPositions().getPositions().get(i);
            // The model works on a new FieldingStats, so table edits leave the player's list alone
            // until OK rebuilds it from the rows.
            FieldingStats newFs = new FieldingStats(fs.getPosition().getCode(), fs.getChances(), fs.getErrors());
            FieldingRow row = new FieldingRow(this);
            row.position = newFs;
            rows.add(row);
        }
        fireTableDataChanged();
    }

    // Adds a row for the first position not yet used by another row.
    public final void addDefaultRow() {
        // Reset to all ten positions, then drop every position a row already uses. The first
        // position left over becomes the new row.
        refreshPositionOptions();
        for (FieldingRow row : (List<FieldingRow>) rows) {
            positionBox.removeItem(row.position.getPosition());
        }
        // When all ten positions are taken, the box is empty and no row is added.
        if (positionBox.getItemAt(0) != null) {
            Position position = (Position) positionBox.getItemAt(0);
            // A new row starts at 1 chance and 0 errors and counts as edited, so it renders blue.
            FieldingStats fs = new FieldingStats(position.getCode(), 1, 0);
            FieldingRow row = new FieldingRow(this);
            row.position = fs;
            row.edited = true;
            rows.add(row);
            fireTableDataChanged();
            // Restores the full list so the box is not left narrowed.
            refreshPositionOptions();
        }
    }

    public final void removeFieldingRow(int row) {
        // Out-of-range indexes are ignored.
        if (row >= rows.size() || row < 0) return;
        FieldingRow removedRow = (FieldingRow) rows.get(row);
        rows.remove(row);
        fireTableDataChanged();
    }

    public final boolean isRowEdited(int row) {
        return ((FieldingRow) rows.get(row)).edited;
    }

    @Override
    public final int getColumnCount() {
        return 3;
    }

    @Override
    public final int getRowCount() {
        if (rows != null) return rows.size();
        return 0;
    }

    @Override
    public final Object getValueAt(int row, int column) {
        FieldingStats fs = ((FieldingRow) rows.get(row)).position;
        if (column == 0) {
            return fs.getPosition();
        } else if (column == 1) {
            return fs.getChances();
        } else if (column == 2) {
            return fs.getErrors();
        } else {
            return "Error";
        }
    }

    @Override
    public final void setValueAt(Object value, int row, int column) {
        // Out-of-range cells are ignored. Any accepted write marks the row edited, even if the
        // value is unchanged.
        if (row >= rows.size() || column < 0 || column > 2) return;
        FieldingRow fieldingRow = (FieldingRow) rows.get(row);
        FieldingStats fs = fieldingRow.position;
        fieldingRow.edited = true;
        if (column == 0) {
            fs.setPosition((Position) value);
        } else if (column == 1) {
            fs.setChances((Integer) value);
        } else if (column == 2) {
            fs.setErrors((Integer) value);
        }
        fireTableCellUpdated(row, column);
    }

    @Override
    public final String getColumnName(int column) {
        if (column == 0) {
            return "Pos";
        } else if (column == 1) {
            return "Chances";
        } else if (column == 2) {
            return "Errors";
        } else {
            return "Error";
        }
    }

    @Override
    public final Class getColumnClass(int column) {
        // With no rows the column classes are fixed. Otherwise they come from the first row's
        // runtime values, and columns 1 and 2 autobox to Integer.
        if (getRowCount() == 0) return column == 0 ? Position.class : (column == 1 || column == 2) ? Integer.class : String.class;
        Object value = getValueAt(0, column);
        return value.getClass();
    }

    /**
     * Always rebuilds all ten positions in this order. The order decides which free position
     * addDefaultRow picks first.
     */
    private void refreshPositionOptions() {
        positionBox.removeAllItems();
        positionBox.addItem(Position.Catcher);
        positionBox.addItem(Position.First);
        positionBox.addItem(Position.Second);
        positionBox.addItem(Position.Third);
        positionBox.addItem(Position.Short);
        positionBox.addItem(Position.Left);
        positionBox.addItem(Position.Center);
        positionBox.addItem(Position.Right);
        positionBox.addItem(Position.Pitcher);
        positionBox.addItem(Position.DH);
    }

    /**
     * Fails on no rows, or on a position seen in an earlier row. That check runs before the row's
     * own validate, and the first failure is thrown.
     */
    public final void validateRows() throws ValidationException {
        List positions = new ArrayList();
        if (rows.size() == 0) {
            throw new ValidationException("Player must play at least one position.");
        }
        for (FieldingRow row : (List<FieldingRow>) rows) {
            if (positions.contains(row.position.getPosition())) {
                throw new ValidationException("Duplicate positions are not allowed.");
            }
            row.position.validate();
            positions.add(row.position.getPosition());
        }
    }

    @Override
    public final void editingCanceled(ChangeEvent e) {
    }

    // Leaves only the edited position and the positions no other row uses in the editor's box.
    @Override
    public final void editingStopped(ChangeEvent e) {
        DefaultCellEditor comboBoxEditor = (DefaultCellEditor) e.getSource();
        Position selectedPos = (Position) comboBoxEditor.getCellEditorValue();
        refreshPositionOptions();
        for (FieldingRow row : (List<FieldingRow>) rows) {
            // Positions are compared by reference. Every position in use except the one just
            // chosen is removed from the box.
            if (row.position.getPosition() != selectedPos) {
                positionBox.removeItem(row.position.getPosition());
            }
        }
        positionBox.setSelectedItem(selectedPos);
    }

    @Override
    public final void focusGained(FocusEvent e) {
    }

    @Override
    public final void focusLost(FocusEvent e) {
        // Once the box loses focus, all positions are offered again.
        refreshPositionOptions();
    }
}
