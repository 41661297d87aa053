// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// a form load, with the callback still waiting for its result (taken once).
package com.google.android.gms.internal.consent_sdk;

import java.util.concurrent.atomic.AtomicReference;

public class FormLoadRequest {
    public final AtomicReference<Object> pendingCallback = new AtomicReference<>();
}
