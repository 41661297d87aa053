// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config): the error
// its calls fail with.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    public FirebaseRemoteConfigException(String message) {
        super(message);
    }
}
