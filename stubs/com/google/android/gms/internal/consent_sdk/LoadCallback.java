// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// told that a consent form failed to load.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public interface LoadCallback {
    void onFailure(FormError error);
}
