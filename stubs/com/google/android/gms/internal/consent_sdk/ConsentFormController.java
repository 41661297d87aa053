// Stand-in for the User Messaging Platform SDK's internal consent-form machinery (user-messaging-platform):
// a consent form being shown: its stored infos, context and form view.
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public class ConsentFormController {
    public final InfoStore infoStore = new InfoStore();
    public final Context context;
    public final ConsentWebView formView;

    public ConsentFormController(Context context) {
        this.context = context;
        this.formView = new ConsentWebView(context);
    }
}
