// Stand-in for Firebase's internal delegating scheduled future (firebase-common's concurrent
// package): only its completion callback type.
package com.google.firebase.concurrent;

public final class ResultTask {
    private ResultTask() {}

    public interface Callback {
        void set(Object value);

        void setException(Throwable error);
    }
}
