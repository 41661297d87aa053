// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a holder whose value b is handed on with events.
package com.google.android.gms.internal.ads;

public class l9_2 {
    public Object b;
}
