// Stand-in for Google datatransport's Transformer (transport-api): a payload conversion.
package com.google.android.datatransport;

public interface Transformer<T, U> {
    U apply(T input);
}
