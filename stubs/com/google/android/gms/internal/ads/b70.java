// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the executor steps are posted to (e), running them at once here.
package com.google.android.gms.internal.ads;

public class b70 {
    public static final java.util.concurrent.Executor e = Runnable::run;
}
