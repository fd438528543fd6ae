/*
 * Checked exception with an optional message and no extra state.
 */
package vn.brivato.util;

public final class BillingException extends Exception {
    public BillingException() {
        super();
    }

    public BillingException(String message) {
        super(message);
    }
}
