// Stand-in for Google Play services' WakeLock (play-services-stats): a counted wake lock with a tag.
// No system wake lock is taken here; the count is kept.
package com.google.android.gms.stats;

public class ManagedWakeLock {
    public final Object lock = new Object();
    public final String tag;
    public int refCount;

    public ManagedWakeLock(String tag) {
        this.tag = tag;
    }

    public boolean isHeld() {
        synchronized (lock) {
            return refCount > 0;
        }
    }

    public void resetState() {
    }

    public void release() {
        synchronized (lock) {
            if (refCount > 0) {
                refCount--;
            }
        }
    }
}
