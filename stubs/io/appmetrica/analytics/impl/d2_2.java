// Stand-in for an obfuscated AppMetrica class (analytics): the app-standby reader that B2.c receives.
package io.appmetrica.analytics.impl;

public final class d2_2 {
}
