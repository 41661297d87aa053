// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a step run for a loader by kind (the app's copied code names it
// dispatch.DispatchRunnable); it does nothing here.
package com.google.android.gms.internal.ads;

public class DispatchRunnable implements Runnable {
    public DispatchRunnable(int kind, Object target) {
    }

    @Override
    public void run() {
    }
}
