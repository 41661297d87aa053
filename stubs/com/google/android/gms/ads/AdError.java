// Stand-in for the Google Mobile Ads SDK (AdError): carries the failure message, and the code and
// domain when made with them; zza() is the SDK's internal form of it (the error itself here).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    private final int code;
    private final String domain;

    public AdError(String message) {
        // This constructor is not in the Mobile Ads SDK, which needs a code, message and domain.
        this(0, message, "undefined");
    }

    public AdError(int code, String message, String domain) {
        this.code = code;
        this.message = message;
        this.domain = domain;
    }

    public int getCode() {
        return code;
    }

    public String getDomain() {
        return domain;
    }

    public Object zza() {
        return this;
    }

    public String getMessage() {
        return message;
    }
}
