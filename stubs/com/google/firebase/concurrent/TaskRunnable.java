// Stand-in for Firebase's internal delegating-executor task (firebase-common's concurrent package):
// runs the runnable, then completes the callback with null, or with the failure.
package com.google.firebase.concurrent;

public final class TaskRunnable implements Runnable {
    private final Runnable runnable;
    private final ResultTask.Callback callback;

    public TaskRunnable(Runnable runnable, int kind, ResultTask.Callback callback) {
        this.runnable = runnable;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            runnable.run();
            callback.set(null);
        } catch (Exception e) {
            callback.setException(e);
        }
    }
}
