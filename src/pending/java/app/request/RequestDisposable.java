package app.request;

import mf.j0_2;
import mf.k0_2;

/**
 * Holds one request's job in a public mutable field that is null until assigned.
 */
public final class RequestDisposable implements Disposable {
    public j0_2<RequestData> requestJob;

    public RequestDisposable(k0_2 parentScope) {
    }
}
