package app.ui.field;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.SwingConstants;

/**
 * Cell renderer using the owning combo box's text color, which is blue when the selection differs from the initial value.
 */
final class ColorCellRenderer extends DefaultListCellRenderer {
    private ColoredComboBox owner;

    /**
     * Construct renderer with specific owning combo box.
     * 
     * @param field parent combo box
     */
    public ColorCellRenderer(final ColoredComboBox field) {
        super();
        this.owner = field;
        this.setOpaque(true);
        this.setHorizontalAlignment(SwingConstants.CENTER);
        this.setVerticalAlignment(SwingConstants.CENTER);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.DefaultListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
     */
    @Override
    public final Component getListCellRendererComponent(final JList list, final Object value, final int index, final boolean isSelected, final boolean cellHasFocus) {
        // The superclass sets the selection background first; the foreground is then replaced so
        // selection does not change the text color.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // textColor is set by the combo box's actionPerformed, black or blue.
        this.setForeground(this.owner.textColor);
        return this;
    }
}
