// Stand-in for an obfuscated class of Google Play services' app-set API (play-services-appset): the
// app-set info request, written to a parcel.
package com.google.android.gms.appset;

import android.os.Parcel;
import android.os.Parcelable;

public final class zza implements Parcelable {
    private final String packageName;
    private final String callingPackage;

    public zza(String packageName, String callingPackage) {
        this.packageName = packageName;
        this.callingPackage = callingPackage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(callingPackage);
    }
}
