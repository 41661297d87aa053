/*
 * A Lifecycle that is permanently resumed. Each added observer is driven through create, start and
 * resume at once and then forgotten, so it never receives later events. FACTORY is the
 * LifecycleOwner handed to those callbacks, and it points back at the shared instance.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle INSTANCE = new GlobalLifecycle();

    @Override
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    // Observers are driven straight through to the resumed state.
    @Override
    public void addObserver(LifecycleObserver observer) {
        // Only DefaultLifecycleObserver is accepted; any other observer kind is rejected with
        // IllegalArgumentException.
        if (observer instanceof DefaultLifecycleObserver) {
            DefaultLifecycleObserver defaultLifecycleObserver = (DefaultLifecycleObserver) observer;
            LifecycleOwner globalLifecycle = FACTORY;
            defaultLifecycleObserver.onCreate(globalLifecycle);
            defaultLifecycleObserver.onStart(globalLifecycle);
            defaultLifecycleObserver.onResume(globalLifecycle);
            return;
        }
        String message = observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.";
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * Nothing is stored by addObserver(), so there is nothing to remove.
     */
    @Override
    public void removeObserver(LifecycleObserver observer) {
    }

    @Override
    public String toString() {
        // A fixed name is returned in place of the default class-and-hash form.
        return "coil.request.GlobalLifecycle";
    }

    // Owner whose lifecycle is always this global one.
    public static final LifecycleOwner FACTORY = new LifecycleOwner() {
        @Override
        public final Lifecycle getLifecycle() {
            return GlobalLifecycle.INSTANCE;
        }
    };
}
