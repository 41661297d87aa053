/*
 * A lifecycle observer that can also be started, stopped and disposed directly.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;

public interface RequestLifecycle extends DefaultLifecycleObserver {
    void dispose();

    void start();

    void stop();
}
