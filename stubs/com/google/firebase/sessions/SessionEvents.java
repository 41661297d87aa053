// Stand-in for Firebase Sessions' SessionEvents (firebase-sessions): its event encoder writes the
// event as its text, as there is no session data to encode.
package com.google.firebase.sessions;

import com.google.firebase.encoders.DataEncoder;

public final class SessionEvents {
    private SessionEvents() {}

    public static final DataEncoder SESSION_EVENT_ENCODER = String::valueOf;
}
