// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// an ad component and the executor its steps run on (b).
package com.google.android.gms.internal.ads;

public class rf0 {
    public java.util.concurrent.Executor b = Runnable::run;
}
