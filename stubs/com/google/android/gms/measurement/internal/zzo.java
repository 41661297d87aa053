// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// an app's consent request: its app id (a), consent value (A), source (v) and DMA
// settings (B).
package com.google.android.gms.measurement.internal;

public class zzo {
    public String a;
    public int A;
    public int v;
    public String B;
}
