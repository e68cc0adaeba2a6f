package app.ui.field;

/**
 * Text field that accepts any value without validation.
 */
public class NoValidationField extends ValidatedTextField {

    /**
     * Construct text field.
     * 
     * @param size size of field
     * @param label name label for error messages
     * @param required flag indicating the field must have a valid value to exit
     */
    public NoValidationField(final int size, final String label, final boolean required) {
        // Validation never throws, so the required flag never keeps focus in this field.
        super(size, label, required);
    }

    /*
     * (non-Javadoc)
     * @see app.ui.field.ValidatedTextField#validateValue()
     */
    @Override
    public final void validateValue() {
        // Do nothing
    }

}
