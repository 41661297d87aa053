// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the ad-shield state: its context holder (a), whether it is enabled (b), the condition
// opened once b is set (c) and the shield made (d).
package com.google.android.gms.internal.ads;

public class ve_2 {
    public Holder a = new Holder();
    public Boolean b;
    public static final android.os.ConditionVariable c = new android.os.ConditionVariable();
    public static Object d;

    public static class Holder {
        public android.content.Context a;
    }
}
