// Stand-in for Google datatransport's CCTDestination (transport-backend-cct): the default backend.
package com.google.android.datatransport.cct;

public class CCTDestination {
    public static final CCTDestination INSTANCE = new CCTDestination();
}
