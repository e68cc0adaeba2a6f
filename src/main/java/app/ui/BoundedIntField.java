package app.ui;

import javax.swing.JTextField;

/**
 * Text field for an integer that EditorPanel.validate checks against its range (0-2999).
 */
public final class BoundedIntField extends JTextField {

    /**
     * Construct text field of a specific size.
     * 
     * @param columns size of field
     * @param required unused; EditorPanel.validate makes the check when the options are saved
     */
    public BoundedIntField(final int columns, final boolean required) {
        // Only the width is passed on. This field checks neither the range nor whether a value is
        // present.
        super(columns);
    }

}
