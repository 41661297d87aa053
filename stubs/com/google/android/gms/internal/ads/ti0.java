// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the next step after a future: it answers the pending item.
package com.google.android.gms.internal.ads;

public class ti0 implements com.google.common.util.concurrent.AsyncFunction<Object, Object> {
    private final com.google.common.util.concurrent.ListenableFuture<Object> item;

    public ti0(ui0 loader, Object callback, com.google.common.util.concurrent.ListenableFuture<Object> item, int kind) {
        this.item = item;
    }

    @Override
    public com.google.common.util.concurrent.ListenableFuture<Object> apply(Object previous) {
        return item;
    }
}
