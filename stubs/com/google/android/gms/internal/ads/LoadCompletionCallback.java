// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// the callback told when the chain of loads ends (the app's copied code names it
// loading.LoadCompletionCallback); it tells the callback with null or the failure.
package com.google.android.gms.internal.ads;

public class LoadCompletionCallback implements com.google.common.util.concurrent.FutureCallback<Object> {
    private final yw1 callback;

    public LoadCompletionCallback(ui0 loader, yw1 callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(Object result) {
        callback.zzb(null);
    }

    @Override
    public void onFailure(Throwable error) {
        callback.zza(error);
    }
}
