// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a handler and the executor its steps run on (d).
package com.google.android.gms.internal.ads;

public class ba1 {
    public java.util.concurrent.Executor d = Runnable::run;
}
