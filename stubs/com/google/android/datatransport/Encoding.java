// Stand-in for Google datatransport's Encoding (transport-api): a payload encoding by name.
package com.google.android.datatransport;

public class Encoding {
    public final String name;

    public Encoding(String name) {
        this.name = name;
    }

    /**
     * This stub has no equals, so equal names give unequal objects.
     */
    public static Encoding of(String name) {
        return new Encoding(name);
    }
}
