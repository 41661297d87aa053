// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// an error code and message, as the public FormError.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public class ErrorDetails {
    public final int code;
    public final String message;

    public ErrorDetails(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public FormError toError() {
        return new FormError(code, message);
    }
}
