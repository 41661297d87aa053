// Stand-in for the User Messaging Platform SDK (FormError): the type of a failed consent update,
// with its code and message. The stand-in's consent update never fails, so it makes none; the
// consent-form internals make one for a form that fails to load.
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    private FormError() {
        this(0, "");
    }

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
