// Stand-in for Google Play services cloud-messaging's Rpc (play-services-cloud-messaging): its request
// counter.
package com.google.android.gms.cloudmessaging;

public final class MessengerRpc {
    public static int counter = 0;
}
