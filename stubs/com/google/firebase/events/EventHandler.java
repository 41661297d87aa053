// Stand-in for Firebase components' EventHandler (firebase-components): handles an event.
package com.google.firebase.events;

public interface EventHandler<T> {
    void handle(Event<T> event);
}
