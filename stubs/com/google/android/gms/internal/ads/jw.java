// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// holds an ad web view (a).
package com.google.android.gms.internal.ads;

public class jw {
    public android.webkit.WebView a;
}
