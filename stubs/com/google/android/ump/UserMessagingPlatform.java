// Stand-in for the User Messaging Platform SDK (UserMessagingPlatform): its ConsentInformation
// answers every update with success, consent being already obtained, so no form is needed;
// the success listener runs on the main thread.
package com.google.android.ump;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {}

    public static ConsentInformation getConsentInformation(Context context) {
        return (activity, params, onSuccess, onFailure) ->
                new Handler(Looper.getMainLooper()).post(onSuccess::onConsentInfoUpdateSuccess);
    }
}
