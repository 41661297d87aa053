// Stand-in for Google datatransport's Clock (transport-runtime): a time source in milliseconds.
package com.google.android.datatransport.runtime.time;

public interface Clock {
    long getTime();
}
