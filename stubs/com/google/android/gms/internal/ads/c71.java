// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a signal collector and the executor its steps run on (f).
package com.google.android.gms.internal.ads;

public class c71 {
    public java.util.concurrent.Executor f = Runnable::run;
}
