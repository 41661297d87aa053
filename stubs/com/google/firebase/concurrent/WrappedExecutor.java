// Stand-in for Firebase's internal delegating executor (firebase-common's concurrent package): the
// executor its scheduled tasks are handed to.
package com.google.firebase.concurrent;

import java.util.concurrent.Executor;

public final class WrappedExecutor {
    public final Executor delegate;

    public WrappedExecutor(Executor delegate) {
        this.delegate = delegate;
    }
}
