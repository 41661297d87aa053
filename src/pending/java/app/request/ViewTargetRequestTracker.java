package app.request;

import android.view.View;
import mf.j0_2;
import mf.k0_2;

public final class ViewTargetRequestTracker implements Disposable {
    /**
     * Volatile, so a job written on one thread is seen by reads on other threads.
     */
    public volatile j0_2<? extends RequestData> job;
    public final View view;

    public ViewTargetRequestTracker(View view, k0_2 parentScope) {
        this.view = view;
    }
}
