/*
 * A coroutine body that detaches a view target manager's current request delegate. It cancels the
 * delegate's job, unregisters the target and the delegate from the delegate's lifecycle, then
 * clears the manager's delegate field. create builds a fresh instance bound to the same manager,
 * and invoke creates one and runs its body at once. The body has no suspension point, so one pass
 * finishes it and returns Unit.
 */
package app.request;

import androidx.lifecycle.LifecycleObserver;

import app.ui.target.ViewDrawableCallback;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "coil.request.ViewTargetRequestManager$dispose$1", f = "ViewTargetRequestManager.kt", l = {}, m = "invokeSuspend")
public final class DisposeContinuation
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final ViewTargetRequestManager manager;

    public DisposeContinuation(ViewTargetRequestManager viewTargetRequestManager, Continuation<? super DisposeContinuation> continuation) {
        // Arity 2 matches the Function2 shape: a coroutine scope plus the completion continuation.
        super(2, (Continuation) continuation);
        this.manager = viewTargetRequestManager;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        return (Continuation<Unit>) (Continuation) new DisposeContinuation(this.manager, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((DisposeContinuation) (Object) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, it is rethrown here before any teardown
        // runs.
        ResultKt.throwOnFailure(result);
        ViewTargetRequestManager viewTargetRequestManager = this.manager;
        ViewTargetRequestDelegate viewTargetRequestDelegate = viewTargetRequestManager.delegate;
        if (viewTargetRequestDelegate != null) {
            // A null cause cancels the delegate's job with the default cancellation exception.
            viewTargetRequestDelegate.disposable.cancel((java.util.concurrent.CancellationException) null);
            ViewDrawableCallback target = viewTargetRequestDelegate.target;
            // The target is unregistered only when it observes the lifecycle itself, while the
            // delegate is always unregistered.
            if (target instanceof LifecycleObserver) {
                viewTargetRequestDelegate.lifecycle.removeObserver((LifecycleObserver)target);
            }
            viewTargetRequestDelegate.lifecycle.removeObserver(viewTargetRequestDelegate);
        }
        // The field is cleared even when it was already null, so a later dispose finds nothing to
        // tear down.
        viewTargetRequestManager.delegate = null;
        return Unit.INSTANCE;
    }
}
