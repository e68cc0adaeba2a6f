package app.ui.pitching;

import baseball.models.LibraryOptions;
import app.util.GameUtils;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * The LineupCellRenderer is responsible for handling the font resizing
 * of the list cells.
 */
final class LineupCellRenderer extends DefaultListCellRenderer {
    LineupCellRenderer(LineupPanel panel) {}

    /**
     * Returns the desired list cell component with the appropriate font
     * size.
     * @param list the list that is being rendered
     * @param value the value stored in the rendered list
     * @param index the index of the cell being rendered
     * @param isSelected if the cell is selected
     * @param cellHasFocus if the cell has focus
     * @return The list cell component for the rendered list.
     */
    @Override
    public final Component getListCellRendererComponent(JList list, Object
            value, int index, boolean isSelected, boolean cellHasFocus) {
        // default return
        JLabel comp;

        // get the default return value
        comp = (JLabel) (super.getListCellRendererComponent(list,
                value, index, isSelected, cellHasFocus));

        // get the necessary font size value from the properties file
        int size = LibraryOptions.getIntOrDefault(
                "generalplay.other.statsTableFontSize", 12);

        // The option is read on every render, so a changed size shows on the next repaint. The
        // size is 12 when the option is absent.
        GameUtils.setFontSize(comp, size);

        // return the rendered component
        return comp;
    }

}
