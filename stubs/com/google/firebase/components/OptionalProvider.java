// Stand-in for Firebase components' OptionalProvider (firebase-components): a provider whose delegate
// is set once, and the handler waiting for it.
package com.google.firebase.components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

public final class OptionalProvider<T> {
    public static final Provider<Object> NOT_PROVIDED = () -> null;

    public volatile Provider<T> delegate = (Provider<T>) (Provider<?>) NOT_PROVIDED;
    public Deferred.DeferredHandler<T> handler;
}
