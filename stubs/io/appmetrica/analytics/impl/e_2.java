// Stand-in for an obfuscated AppMetrica class (analytics): a task that the app's merged runnables
// run. It does nothing here.
package io.appmetrica.analytics.impl;

public final class e_2 {
    public void a() {
    }
}
