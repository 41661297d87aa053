// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a loader and the executor its steps run on (a).
package com.google.android.gms.internal.ads;

public class ui0 {
    public java.util.concurrent.Executor a = Runnable::run;
}
