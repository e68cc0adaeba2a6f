package app.ui.field;

import java.awt.Color;

/**
 * Basic text field for entering decimal values between 0 and Integer.MAX_VALUE.
 * Values are checked for validity when the field loses focus.
 */
public final class DecimalField extends ValidatedTextField {

    /**
     * Construct text field.
     * 
     * @param size size of field
     * @param label name label for error messages
     * @param required unused; a decimal field always keeps focus while its value is invalid
     */
    public DecimalField(final int size, final String label, final boolean required) {
        // Always passes true, so the field keeps focus while its value is invalid.
        super(size, label, true);
    }

    @Override
    public final String getText() {
        return super.getText().trim();
    }

    /*
     * (non-Javadoc)
     * @see app.ui.field.ValidatedTextField#validateValue()
     */
    @Override
    public final void validateValue() throws ValidationException {
        // Limits come from the inherited minimum and maximum, which can only be set to whole
        // numbers.
        this.errorMessage = null;
        try {
            // Parsed as a double, so "2.5" is accepted where the integer field rejects it.
            final double value = Double.parseDouble(this.getText());
            if (value < this.minimum)
                this.errorMessage = String.format("Value (%s) must at least %.1f.", this.label, this.minimum);
            else
                if (value > this.maximum)
                    this.errorMessage = String.format("Value (%s) must be no larger than %f.", this.label, this.maximum);

        }
        catch (final Exception e) {
            // Empty or non-numeric text ends up here.
            this.errorMessage = String.format("Value (%s) must a positive decimal number.", this.label);
        }
        if (this.errorMessage != null) {
            this.setForeground(Color.red);
            // The red text stays until a later successful focus loss sets blue or black.
            throw new ValidationException(this.errorMessage);
        }

    }

}
