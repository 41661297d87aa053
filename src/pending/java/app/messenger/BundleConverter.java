package app.messenger;

import android.os.Bundle;

import tasks.CompletedTasks;
import tasks.PendingResult;
import tasks.ResultContinuation;

public final class BundleConverter implements ResultContinuation {

    public static final BundleConverter INSTANCE = new BundleConverter();

    @Override // tasks.ResultContinuation
    public final PendingResult then(Object input) {
        Bundle bundle = (Bundle) input;
        // Reads the counter so MessengerRpc is initialised.
        int ignored = MessengerRpc.counter;
        // a bundle carrying "google.messenger" yields an empty result
        if (bundle != null && bundle.containsKey("google.messenger")) {
            return CompletedTasks.of(null);
        }
        return CompletedTasks.of(bundle);
    }
}
