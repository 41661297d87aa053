/*
 * A Disposable that ties a view to its image request job. The job field is volatile, so a
 * replacement job written on one thread is seen by the others. The tracker counts as disposed once
 * that job is inactive.
 */
package app.request;

import android.view.View;
import coil.request.Disposable;
import coil.request.ImageResult;
import kotlinx.coroutines.Deferred;

public final class ViewTargetRequestTracker implements Disposable {
    public volatile Deferred<? extends ImageResult> job;
    public final View view;

    public ViewTargetRequestTracker(View view, Deferred<? extends ImageResult> job) {
        this.view = view;
        this.job = job;
    }

    @Override
    public Deferred<ImageResult> getJob() {
        // An unchecked cast narrows the wildcard job type to the return type the interface
        // expects.
        return (Deferred<ImageResult>) job;
    }

    @Override
    public boolean isDisposed() {
        return !job.isActive();
    }

    @Override
    public void dispose() {
        if (!isDisposed()) {
            // The job is cancelled only while it is active, so repeated dispose calls have no
            // further effect.
            job.cancel((java.util.concurrent.CancellationException) null);
        }
    }
}
