// Stand-in for the User Messaging Platform SDK (ConsentInformation).
package com.google.android.ump;

import android.app.Activity;

/**
 * Declares only the update request, unlike UMP's interface, which also reports consent status.
 */
public interface ConsentInformation {
    void requestConsentInfoUpdate(
            Activity activity,
            ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess,
            OnConsentInfoUpdateFailureListener onFailure);

    interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }
}
