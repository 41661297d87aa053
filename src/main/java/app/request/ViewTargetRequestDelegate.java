package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;

import app.ui.target.ViewDrawableCallback;
import kotlinx.coroutines.Job;

/**
 * A request attached to a view (Coil's ViewTargetRequestDelegate is internal to Coil): its job, its
 * target and the lifecycle it observes.
 */
public final class ViewTargetRequestDelegate implements DefaultLifecycleObserver {
    public final Job disposable;
    public final ViewDrawableCallback target;
    public final Lifecycle lifecycle;

    /**
     * The fields are final, so a new request needs a new delegate rather than changes to this one.
     */
    public ViewTargetRequestDelegate(Job disposable, ViewDrawableCallback target, Lifecycle lifecycle) {
        this.disposable = disposable;
        this.target = target;
        this.lifecycle = lifecycle;
    }
}
