// Stand-in for the Google measurement SDK's internals (play-services-measurement):
// a service connection of the client, and whether it is connecting.
package com.google.android.gms.measurement.internal;

public class ServiceConnectionHandler {
    public boolean connecting;
    public final ServiceClient client;

    public ServiceConnectionHandler(ServiceClient client) {
        this.client = client;
    }
}
