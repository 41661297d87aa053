/*
 * Suspend lambda that captures an Exception and, when run in a coroutine scope, only checks its
 * resume result and returns Unit. The body never reads the captured error and only casts the
 * stored scope; invoke makes a fresh copy through create and runs it at once.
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
        c = "com.melrivia.video.downloader.services.DownloadWorker$downloadFileContent$3",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class FileContentErrorAction extends SuspendLambda implements Function2<Object, Object, Object> {
    // Filled by create with the value passed in, which invoke supplies as the CoroutineScope
    // receiver.
    public Object scope;
    public final Exception error;

    public FileContentErrorAction(Exception error, Continuation<? super FileContentErrorAction> completion) {
        super(2, (Continuation) completion);
        this.error = error;
    }

    // Copies the captured error into the new instance, so every run holds the same exception
    // object.
    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        FileContentErrorAction action = new FileContentErrorAction(this.error, (Continuation) completion);
        action.scope = value;
        return (Continuation) action;
    }

    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        return ((FileContentErrorAction) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed resume result is thrown here; otherwise execution continues to the Unit return.
        ResultKt.throwOnFailure(result);
        CoroutineScope launchScope = (CoroutineScope) this.scope;
        return Unit.INSTANCE;
    }
}
