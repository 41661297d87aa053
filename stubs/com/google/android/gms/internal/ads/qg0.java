// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): an ad event for its owner.
package com.google.android.gms.internal.ads;

public class qg0 {
    public qg0(pg0 ad, ue1 owner, ue1.Dispatcher dispatcher, Object value) {
    }
}
