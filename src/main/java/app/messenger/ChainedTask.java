package app.messenger;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The task chained after another by a success continuation (play-services-tasks keeps its own
 * package-private): it holds the continuation and takes the outcome of the task the continuation
 * returns.
 */
public final class ChainedTask implements OnSuccessListener<Object>, OnFailureListener, OnCanceledListener {
    public final SuccessContinuation<Object, Object> continuation;
    /**
     * The trySet calls make the first outcome win; any later result, failure or cancel is ignored.
     */
    private final TaskCompletionSource<Object> source = new TaskCompletionSource<>();

    public ChainedTask(SuccessContinuation<Object, Object> continuation) {
        this.continuation = continuation;
    }

    public Task<Object> getTask() {
        // Returns the same task on every call, so further steps can be chained onto it.
        return source.getTask();
    }

    public void setException(Exception e) {
        source.trySetException(e);
    }

    /** Fails the chained task as cancelled. */
    public void cancel() {
        // Cancellation is delivered as a failure carrying CancellationException, so listeners see
        // it through their failure path.
        source.trySetException(new java.util.concurrent.CancellationException());
    }

    @Override
    public void onSuccess(Object result) {
        source.trySetResult(result);
    }

    @Override
    public void onFailure(Exception e) {
        setException(e);
    }

    @Override
    public void onCanceled() {
        cancel();
    }
}
