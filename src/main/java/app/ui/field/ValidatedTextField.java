package app.ui.field;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.border.Border;

/**
 * Text field that validates its integer value when it loses focus.
 */
public class ValidatedTextField extends JTextField implements FocusListener {
    /**
     * Baseline text: focus loss turns the text blue when the trimmed text differs from it.
     */
    private String lastText;
    protected String errorMessage;
    protected double minimum = 0;
    /**
     * Stored as doubles so DecimalField can share the limits; by default the range is 0 to
     * Integer.MAX_VALUE.
     */
    protected double maximum = Integer.MAX_VALUE;
    protected String label;
    private Border defaultBorder;
    private boolean required;

    /**
     * Construct basic text field of a specific size and label.
     * 
     * @param size size of field
     * @param label name label to describe field
     * @param required true to keep the focus in the field while its value is invalid
     */
    public ValidatedTextField(final int size, final String label, final boolean required) {
        super(size);
        this.errorMessage = null;
        // Baseline is "0" until setText is called.
        this.lastText = "0";
        this.label = label;
        // Kept so validation can restore it after showing the red error border.
        this.defaultBorder = this.getBorder();
        this.required = required;
        this.addFocusListener(this);
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.text.JTextComponent#setText(java.lang.String)
     */
    @Override
    public void setText(final String text) {
        super.setText(text);
        // Only programmatic text resets the baseline; typed text does not.
        this.lastText = text;
    }

    /*
     * (non-Javadoc)
     * @see javax.swing.text.JTextComponent#getText()
     */
    @Override
    public String getText() {
        // Surrounding spaces are ignored in parsing and in the baseline check.
        return super.getText().trim();
    }

    /**
     * Set maximum allowed output value.
     * 
     * @param max max value
     */
    public final void setMaximum(final int max) {
        this.maximum = max;
    }

    /**
     * Set minimum allowed output value.
     * 
     * @param min minimum value
     */
    public final void setMinimum(final int min) {
        this.minimum = min;
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
     */
    @Override
    public void focusGained(final FocusEvent e) {
        // Selecting all on focus lets typing replace the old value.
        this.selectAll();
    }

    /*
     * (non-Javadoc)
     * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
     */
    @Override
    public void focusLost(final FocusEvent e) {
        try {
            this.validateValue();
            if (!this.lastText.equals(this.getText()))
                this.setForeground(Color.blue);
            else
                this.setForeground(Color.black);

        }
        catch (final ValidationException e1) {
            // Focus is held only for required fields, and not when it moves to another validated
            // field that has its own error, so two invalid fields do not pull focus back and
            // forth.
            if (this.required && !(e.getOppositeComponent() instanceof ValidatedTextField
                    && ((ValidatedTextField) e.getOppositeComponent()).getError() != null))
                this.requestFocus();
        }
    }

    /**
     * Get the last validation error message.
     * 
     * @return error message or null if none
     */
    public final String getError() {
        return this.errorMessage;
    }

    /**
     * Perform validation on field.
     * 
     * @throws ValidationException on validation error
     */
    public void validateValue() throws ValidationException {
        // The red state from an earlier failure is cleared before checking again.
        this.setForeground(Color.black);
        this.setBorder(this.defaultBorder);
        this.errorMessage = null;
        try {
            // parseInt rejects empty text, decimals such as "2.5", and values above
            // Integer.MAX_VALUE.
            final int value = Integer.parseInt(this.getText());
            // With the defaults, "-1" fails the minimum and any whole number from 0 up passes.
            if (value < this.minimum)
                this.errorMessage = String.format("Value (%s) must at least %d.", this.label, (int) this.minimum);
            else
                if (value > this.maximum)
                    this.errorMessage = String.format("Value (%s) must be no larger than %d.", this.label, (int) this.maximum);

        }
        catch (final Exception e) {
            this.errorMessage = String.format("Value (%s) must be a positive integer.", this.label);
        }
        if (this.errorMessage != null) {
            this.setForeground(Color.red);
            this.setBorder(BorderFactory.createLineBorder(Color.red));
            throw new ValidationException(this.errorMessage);
        }

    }

}
