// Stand-in for Firebase Remote Config's last activate() step (firebase-config): tells whether the
// activated configs were written. It answers true when the write succeeded, else false.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class ActivatePutContinuation implements Continuation<ConfigContainer, Boolean> {
    private final RemoteConfigClient remoteConfig;

    public ActivatePutContinuation(RemoteConfigClient remoteConfig) {
        this.remoteConfig = remoteConfig;
    }

    @Override
    public Boolean then(Task<ConfigContainer> putTask) {
        return putTask.isSuccessful();
    }
}
