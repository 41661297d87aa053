// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// future helpers (the ads SDK's shaded Guava Futures): immediateFuture (W), catchingAsync (U),
// transformAsync (Z) and addCallback (d0), done by Guava here.
package com.google.android.gms.internal.ads;

public class ax1 {
    public static com.google.common.util.concurrent.ListenableFuture<Object> W(Object value) {
        return com.google.common.util.concurrent.Futures.immediateFuture(value);
    }

    public static com.google.common.util.concurrent.ListenableFuture<Object> U(com.google.common.util.concurrent.ListenableFuture<Object> future, Class<Throwable> type, com.google.common.util.concurrent.AsyncFunction<Throwable, Object> fallback, java.util.concurrent.Executor executor) {
        return com.google.common.util.concurrent.Futures.catchingAsync(future, type, fallback, executor);
    }

    public static com.google.common.util.concurrent.ListenableFuture<Object> Z(com.google.common.util.concurrent.ListenableFuture<Object> future, com.google.common.util.concurrent.AsyncFunction<Object, Object> next, java.util.concurrent.Executor executor) {
        return com.google.common.util.concurrent.Futures.transformAsync(future, next, executor);
    }

    public static void d0(com.google.common.util.concurrent.ListenableFuture<Object> future, com.google.common.util.concurrent.FutureCallback<Object> callback, java.util.concurrent.Executor executor) {
        com.google.common.util.concurrent.Futures.addCallback(future, callback, executor);
    }
}
