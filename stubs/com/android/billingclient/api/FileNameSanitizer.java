// Stand-in for the Play Billing library's log-payload transformer (com.android.billingclient:billing,
// named as the app's copied code names it): turns a log message into bytes (its text here).
package com.android.billingclient.api;

public class FileNameSanitizer implements com.google.android.datatransport.Transformer<Object, Object> {
    @Override
    public Object apply(Object input) {
        return String.valueOf(input).getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }
}
