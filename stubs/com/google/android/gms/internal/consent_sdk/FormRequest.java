// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// a form request and its failure callback.
package com.google.android.gms.internal.consent_sdk;

import com.google.android.ump.FormError;

public class FormRequest {
    public interface Callback {
        void onFailure(FormError error);
    }
}
