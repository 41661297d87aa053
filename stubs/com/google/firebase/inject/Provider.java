// Stand-in for Firebase components' Provider (firebase-components): hands over a value.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
