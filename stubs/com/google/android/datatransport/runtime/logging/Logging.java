// Stand-in for Google datatransport's Logging (transport-runtime): its log tag.
package com.google.android.datatransport.runtime.logging;

public final class Logging {
    private Logging() {}

    public static String getTag(String tag) {
        return "TRuntime." + tag;
    }
}
