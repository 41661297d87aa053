// Stand-in for Firebase Cloud Messaging's internal TopicsSubscriber (firebase-messaging): its queue
// of topic operations and its sync state. There is no messaging service, so the queue stays empty
// and a sync request is only recorded.
package com.google.firebase.messaging;

public final class TopicsSubscriber {
    public final TopicsStore store = new TopicsStore();
    public boolean syncing;
    /** The delays of the syncs asked for, in seconds (read by tests). */
    public final java.util.List<Long> syncRequests = new java.util.ArrayList<>();

    public void syncWithDelaySeconds(long delaySeconds) {
        syncRequests.add(delaySeconds);
    }

    public static final class TopicsStore {
        public Object nextOperation() {
            return null;
        }
    }
}
