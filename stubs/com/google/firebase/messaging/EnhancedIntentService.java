// Stand-in for Firebase Cloud Messaging's EnhancedIntentService (firebase-messaging): only the
// intent handler that the app's merged runnables call. There is no messaging service here.
package com.google.firebase.messaging;

import android.content.Intent;

public abstract class EnhancedIntentService {
    public abstract void handleIntent(Intent intent);
}
