// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a task of three parts (a, b, c).
package com.google.android.gms.internal.ads;

public class g61 {
    public Object a;
    public Object b;
    public Object c;
}
