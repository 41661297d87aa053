// Stand-in for Google Play services' app-set client (play-services-appset): the connected service.
package com.google.android.gms.internal.appset;

public final class AppSetClient {
    private final AppSetService service;

    public AppSetClient(AppSetService service) {
        this.service = service;
    }

    public Object getService() {
        return service;
    }
}
