// Stand-in for an obfuscated AppMetrica class (analytics): a value handed to n0_2.a.
package io.appmetrica.analytics.impl;

public final class q4_2 {
}
