// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a fallback for a failed future: it answers null.
package com.google.android.gms.internal.ads;

public class c50 implements com.google.common.util.concurrent.AsyncFunction<Throwable, Object> {
    public c50(int kind, Object callback) {
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<Object> apply(Throwable error) {
        return com.google.common.util.concurrent.Futures.immediateFuture(null);
    }
}
