package app.ui.field;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Combo box whose text turns blue once the selection differs from the first value set with
 * setSelectedItem.
 */
public final class ColoredComboBox extends JComboBox implements ActionListener {
    private Object selectedValue = null;
    Color textColor;

    public ColoredComboBox(final String string[]) {
        super(string);
        this.addActionListener(this);
        this.setOpaque(true);
        this.setRenderer(new ColorCellRenderer(this));
    }

    @Override
    public final void setSelectedItem(final Object obj) {
        super.setSelectedItem(obj);
        // Only the first call records the baseline; later calls do not move it.
        if (this.selectedValue == null)
            this.selectedValue = obj;
    }

    @Override
    public final void actionPerformed(final ActionEvent e) {
        // Values are compared by their string form.
        if ((this.selectedValue == null) || this.selectedValue.toString().equals(this.getSelectedItem().toString()))
            this.textColor = Color.black;
        else
            this.textColor = Color.blue;
    }
}
