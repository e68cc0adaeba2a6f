package app.ui.field;

/**
 * Can be thrown by the validateValue() method if a field cannot be validated for any reason.
 */
public final class ValidationException extends Exception {
    /**
     * Throw exception with specified message (getMessage() will return this).
     * 
     * @param message exception message
     */
    public ValidationException(final String message) {
        // The field also keeps this text, and getError() returns it.
        super(message);
    }

}
