// Stand-in for Firebase Sessions' SessionEvent (firebase-sessions): the event type the app's merged
// callbacks encode. It carries nothing here.
package com.google.firebase.sessions;

public final class SessionEvent {
}
