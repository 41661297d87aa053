// Stand-in for an obfuscated Google measurement SDK class (play-services-measurement-sdk-api): the
// step that registers an event listener on the service's thread. There is no service here, so it
// does nothing.
package com.google.android.gms.internal.measurement;

public class g2_2 implements Runnable {
    public g2_2(l1_2 client, l1_2.b_2 listener) {
    }

    @Override
    public void run() {
    }
}
