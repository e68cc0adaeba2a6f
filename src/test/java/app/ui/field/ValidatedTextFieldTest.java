package app.ui.field;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

class ValidatedTextFieldTest {

    /**
     * Returns null when the text is accepted, otherwise the validation message.
     */
    private static String check(final ValidatedTextField field, final String text) {
        field.setText(text);
        try {
            field.validateValue();
            return null;
        }
        catch (final ValidationException e) {
            return e.getMessage();
        }
    }

    @Test
    void integerFieldKeepsItsRange() {
        final ValidatedTextField field = new ValidatedTextField(4, "Days", false);
        field.setMinimum(1);
        field.setMaximum(10);
        // Surrounding spaces are accepted, and the maximum itself is allowed.
        assertEquals(null, check(field, " 10 "));
        // The minimum is inclusive, so 0 fails against a minimum of 1.
        assertEquals("Value (Days) must at least 1.", check(field, "0"));
        assertEquals("Value (Days) must be no larger than 10.", check(field, "11"));
        // An integer field rejects a fraction before any range check.
        assertEquals("Value (Days) must be a positive integer.", check(field, "2.5"));
    }

    @Test
    void decimalFieldTakesFractions() {
        final DecimalField field = new DecimalField(4, "Rate", false);
        field.setText("2.5");
        assertDoesNotThrow(field::validateValue);
        // A decimal field still rejects negative values.
        field.setText("-0.5");
        assertThrows(ValidationException.class, field::validateValue);
    }
}
