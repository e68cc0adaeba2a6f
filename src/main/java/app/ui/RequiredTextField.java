package app.ui;

import app.ui.field.ValidationException;

import javax.swing.JTextField;

/**
 * Text field whose value is valid only when it is not blank.
 */
public final class RequiredTextField extends JTextField {

    /**
     * Construct text field of a specific size.
     * 
     * @param columns size of field
     * @param required unused; EditorPanel.validate makes the check when the options are saved
     */
    public RequiredTextField(final int columns, final boolean required) {
        // Only the width is passed on. The field enforces nothing by itself, so callers must call
        // checkText.
        super(columns);
    }

    /**
     * Check that the field is not blank.
     * 
     * @throws ValidationException if the field is blank
     */
    public void checkText() throws ValidationException {
        // The text is trimmed first, so a value of only spaces counts as blank.
        if (this.getText().trim().length() == 0)
            throw new ValidationException("Value must not be blank.");
    }

}
