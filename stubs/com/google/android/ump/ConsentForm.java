// Stand-in for the User Messaging Platform SDK (ConsentForm): only the dismissed-listener type that
// the app's callbacks implement. The stand-in shows no form, so no listener is ever called by it.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
