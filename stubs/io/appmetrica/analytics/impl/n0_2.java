// Stand-in for an obfuscated AppMetrica class (analytics): takes a q4_2 value, which the app's merged
// runnables hand it. It keeps the last one and sends nothing.
package io.appmetrica.analytics.impl;

public final class n0_2 {
    public q4_2 last;

    public void a(q4_2 value) {
        last = value;
    }
}
