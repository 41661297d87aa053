// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// calls into the consent form's page; the calls are kept, as there is no page here, and whether
// evaluateJavascript works once probed.
package com.google.android.gms.internal.consent_sdk;

import java.util.ArrayList;
import java.util.List;

public class JavascriptSupport {
    /** Whether evaluateJavascript works, once probed; null before. */
    public static Boolean evaluateSupported;

    public final List<String> calls = new ArrayList<>();

    public void invoke(String function, String argument) {
        calls.add(function);
    }
}
