// Stand-in for an obfuscated AppMetrica class (analytics): a context-taking step that the app's
// merged runnables call. It does nothing here.
package io.appmetrica.analytics.impl;

import android.content.Context;

public final class u0_2 {
    public static void a(u0_2 target, Context context) {
    }
}
