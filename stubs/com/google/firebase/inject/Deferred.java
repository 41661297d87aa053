// Stand-in for Firebase components' Deferred (firebase-components): only the handler type that the
// app's merged callbacks implement.
package com.google.firebase.inject;

public interface Deferred<T> {

    interface DeferredHandler<T> {
        void handle(Provider<T> provider);
    }
}
