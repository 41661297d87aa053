// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite): a function of one value.
package com.google.android.gms.internal.ads;

public interface im0 {
    Object zza_3(Object value) throws org.json.JSONException;
}
