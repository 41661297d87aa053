// Stand-in for Firebase Performance's Optional (firebase-perf): a value that may be absent.
package com.google.firebase.perf.util;

public final class Optional<T> {
    private final T value;

    public Optional(T value) {
        this.value = value;
    }

    public boolean isAvailable() {
        return value != null;
    }

    /**
     * Gives null when absent; Firebase's get() throws NoSuchElementException instead.
     */
    public T get() {
        return value;
    }
}
