// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// the consent form's web view and its JavaScript bridge.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.webkit.WebView;

public class ConsentWebView extends WebView {
    public final JavascriptSupport jsBridge = new JavascriptSupport();

    public ConsentWebView(Context context) {
        super(context);
    }
}
