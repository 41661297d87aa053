/*
 * Arity-two suspend lambda with no captured values whose body does nothing but check the resume
 * result and return Unit.
 */
package app.download2;

import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker$concatenateTsFilesWithProgress$3",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ConcatenateProgressAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Ignores the scope argument, since the body needs none, and returns a fresh instance bound to
    // the given completion.
    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        return (Continuation) (new ConcatenateProgressAction(2, (Continuation) completion));
    }

    // Entry used when the lambda is called as a function: the receiver is cast to CoroutineScope,
    // so a receiver of any other type throws ClassCastException here.
    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        return ((ConcatenateProgressAction) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed result is rethrown; a successful one is discarded.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }

    public ConcatenateProgressAction(int arity, Continuation completion) {
        super(arity, completion);
    }
}
