// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the AES-EAX parameters builder (the app's copied code names it crypto.ParametersBuilder).
package com.google.android.gms.internal.ads;

public class ParametersBuilder {
    public Object variant;
    private final hz1 parameters = new hz1();

    public void setKeySizeBytes(int size) {
        parameters.keySizeBytes = size;
    }

    public void setIvSizeBytes(int size) {
        parameters.ivSizeBytes = size;
    }

    public void setDefaultTagSize() {
    }

    public hz1 build() {
        parameters.variant = variant;
        return parameters;
    }
}
