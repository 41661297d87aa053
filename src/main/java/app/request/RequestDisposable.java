/*
 * A Disposable over one deferred image request. It counts as disposed once the job is no longer
 * active, whether it completed, failed or was cancelled. dispose cancels the job only while it is
 * still running.
 */
package app.request;

import coil.request.Disposable;
import coil.request.ImageResult;
import kotlinx.coroutines.Deferred;

/**
 * Holds one request's job in a public mutable field, set from the constructor.
 */
public final class RequestDisposable implements Disposable {
    public Deferred<ImageResult> requestJob;

    public RequestDisposable(Deferred<ImageResult> requestJob) {
        this.requestJob = requestJob;
    }

    @Override
    public Deferred<ImageResult> getJob() {
        return requestJob;
    }

    @Override
    public boolean isDisposed() {
        return !requestJob.isActive();
    }

    @Override
    public void dispose() {
        if (!isDisposed()) {
            // A null cause cancels the job with the default cancellation exception.
            requestJob.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
