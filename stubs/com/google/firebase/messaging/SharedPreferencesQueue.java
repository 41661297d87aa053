// Stand-in for Firebase Cloud Messaging's internal SharedPreferencesQueue (firebase-messaging): a
// string queue kept in shared preferences under a key, its entries joined by a separator.
package com.google.firebase.messaging;

import android.content.SharedPreferences;
import java.util.ArrayDeque;

public final class SharedPreferencesQueue {
    public final ArrayDeque<String> values = new ArrayDeque<>();
    public final SharedPreferences prefs;
    public final String key;
    public final String separator;

    public SharedPreferencesQueue(SharedPreferences prefs, String key, String separator) {
        this.prefs = prefs;
        this.key = key;
        this.separator = separator;
    }
}
