// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the KMS clients, by key URI; the client of a URI makes a remote AEAD (zzb()).
package com.google.android.gms.internal.ads;

public class hy1 {
    public static Client a(String keyUri) {
        return new Client();
    }

    public static class Client {
        public wx1 zzb() {
            return new wx1();
        }
    }
}
