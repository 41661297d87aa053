// Stand-in for Firebase components' LazySet (firebase-components): the providers still to be read (a)
// and, once read, the set of their values (b).
package com.google.firebase.components;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LazySet<T> {
    public volatile Set<Object> a = Collections.newSetFromMap(new ConcurrentHashMap<>());
    public volatile Set<Object> b = null;
}
