/*
 * Success continuation that turns a response bundle into an already completed task, giving null
 * for a null bundle as well.
 */
package app.messenger;

import android.os.Bundle;

import com.google.android.gms.cloudmessaging.MessengerRpc;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class BundleConverter implements SuccessContinuation<Object, Object> {

    /**
     * Holds no state, so one shared instance serves every chain that needs it.
     */
    public static final BundleConverter INSTANCE = new BundleConverter();

    @Override // SuccessContinuation
    public final Task<Object> then(Object input) {
        Bundle bundle = (Bundle) input;
        int ignored = MessengerRpc.counter;
        // a bundle carrying "google.messenger" yields an empty result
        if (bundle != null && bundle.containsKey("google.messenger")) {
            return Tasks.forResult(null);
        }
        return Tasks.forResult(bundle);
    }
}
