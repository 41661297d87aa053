// Stand-in for Google datatransport's Priority (transport-api).
package com.google.android.datatransport;

public enum Priority {
    DEFAULT, VERY_LOW, HIGHEST
}
