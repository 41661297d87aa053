// Stand-in for an obfuscated Google measurement SDK class (play-services-measurement): a check run
// before flag reads; it does nothing here.
package com.google.android.gms.internal.measurement;

public class la_2 {
    public static void a() {
    }
}
