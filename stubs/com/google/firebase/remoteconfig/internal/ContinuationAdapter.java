// Stand-in for Firebase Remote Config's activate continuation (firebase-config): runs once both
// caches are read. There is no fetched config here, so nothing is activated and it answers false.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.List;

public final class ContinuationAdapter implements Continuation<List<Task<?>>, Task<Object>> {

    public ContinuationAdapter(RemoteConfigClient remoteConfig, Task<Object> fetched, Task<Object> active, int kind) {
    }

    @Override
    public Task<Object> then(Task<List<Task<?>>> task) {
        return Tasks.forResult(false);
    }
}
