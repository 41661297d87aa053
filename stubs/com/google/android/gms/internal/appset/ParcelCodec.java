// Stand-in for Google Play services' app-set parcel helper (play-services-appset): the marker written
// before a present parcelable.
package com.google.android.gms.internal.appset;

public final class ParcelCodec {
    public static final int marker = 1;
}
