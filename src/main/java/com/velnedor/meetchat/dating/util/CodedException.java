/*
 * Checked exception that carries a BillingResult and takes its message from that result's
 * getMessage. The code-and-message constructors build the result first, and some constructors also
 * chain a cause.
 */
package com.velnedor.meetchat.dating.util;

/**
 * Thrown for errors that have a numeric code assigned to them.
 */
public class CodedException extends Exception {

    BillingResult error;

    public CodedException(BillingResult error) {
        this(error, null);
    }

    public CodedException(int code, String message) {
        this(new BillingResult(code, message));
    }

    /**
     * Every other constructor ends here, so error is set in one place.
     */
    public CodedException(BillingResult error, Exception innerException) {
        super(error.getMessage(), innerException);
        this.error = error;
    }

    public CodedException(int errorCode, String errorMessage, Exception innerException) {
        this(new BillingResult(errorCode, errorMessage), innerException);
    }

    public BillingResult getError() {
        return error;
    }
}
