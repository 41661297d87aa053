// Stand-in for Google datatransport's EncodedPayload (transport-runtime): an event's payload bytes
// with the encoding they are in.
package com.google.android.datatransport.runtime;

import com.google.android.datatransport.Encoding;

public final class EncodedPayload {
    public final Encoding encoding;
    public final byte[] bytes;

    public EncodedPayload(Encoding encoding, byte[] bytes) {
        this.encoding = encoding;
        this.bytes = bytes;
    }
}
