// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the measurement manager interface.
package com.google.android.gms.internal.ads;

public interface zb0 extends android.os.IInterface {
}
