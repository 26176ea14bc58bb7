/*
 * Checked exception whose message is also kept in a public field.
 */
package app.payment;

public final class InputException extends Exception {
    public final String message;

    public InputException(String message) {
        super(message);
        this.message = message;
    }
}
