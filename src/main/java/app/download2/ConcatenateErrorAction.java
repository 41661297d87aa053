/*
 * Suspend lambda that receives an Exception at construction and completes with Unit without using
 * it. The launching code calls invoke with a scope and a completion; invoke builds a fresh copy
 * through create and runs that copy's body at once with Unit as the resume value.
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
        c = "com.melrivia.video.downloader.services.DownloadWorker$concatenateTsFilesWithProgress$4",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ConcatenateErrorAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Receiver scope stored by create; the body only casts it back.
    public Object scope;

    public final Exception error;

    public ConcatenateErrorAction(Exception error, Continuation<? super ConcatenateErrorAction> completion) {
        super(2, (Continuation) completion);
        this.error = error;
    }

    // Each call yields a new instance carrying the same error, so one captured lambda can be
    // started more than once without runs sharing a scope.
    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        ConcatenateErrorAction action = new ConcatenateErrorAction(error, (Continuation) completion);
        action.scope = value;
        return (Continuation) action;
    }

    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        return ((ConcatenateErrorAction) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the resume result is a failure, so an error delivered to the body surfaces
        // before Unit is returned.
        ResultKt.throwOnFailure(result);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        return Unit.INSTANCE;
    }
}
