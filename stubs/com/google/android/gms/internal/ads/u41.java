// Stand-in for an obfuscated Google Mobile Ads internal class (play-services-ads-lite):
// a queue runner: its queue (h) and the step that starts an item (b), which does nothing here.
package com.google.android.gms.internal.ads;

public class u41 {
    public final Queue h = new Queue();

    public void b(mg1 item) {
    }

    public static class Queue {
        private final java.util.ArrayDeque<mg1> items = new java.util.ArrayDeque<>();

        public void c(k51 done, mg1 item) {
        }

        public void b(mg1 failed) {
        }

        public mg1 a() {
            return items.poll();
        }
    }
}
