/*
 * Checked exception that wraps an IabResult. The public constructors build the result from a
 * response code and a message, optionally with a cause, and the exception message is taken from
 * that result.
 */
package vn.brivato.util;

public final class BillingResultException extends Exception {

    IabResult result;

    public BillingResultException(int response, String message) {
        this(new IabResult(response, message));
    }

    public BillingResultException(int response, String message, Exception e) {
        this(new IabResult(response, message), e);
    }

    private BillingResultException(IabResult r) {
        this(r, null);
    }

    private BillingResultException(IabResult r, Exception cause) {
        super(r.message, cause);
        this.result = r;
    }

    public final IabResult getResult() {
        return this.result;
    }
}
