// Stand-in for Firebase components' Publisher (firebase-components): publishes an event.
package com.google.firebase.events;

public interface Publisher {
    void publish(Event<?> event);
}
