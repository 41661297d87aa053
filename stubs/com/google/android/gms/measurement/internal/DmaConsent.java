// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// a DMA consent setting, kept as its serialized text.
package com.google.android.gms.measurement.internal;

public class DmaConsent {
    public static final DmaConsent DEFAULT = new DmaConsent("");
    public final String serialized;

    public DmaConsent(String serialized) {
        this.serialized = serialized == null ? "" : serialized;
    }

    public static DmaConsent parse(String serialized) {
        return new DmaConsent(serialized);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DmaConsent && ((DmaConsent) other).serialized.equals(serialized);
    }

    @Override
    public int hashCode() {
        return serialized.hashCode();
    }
}
