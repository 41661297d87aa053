/*
 * Stateless two-argument suspend lambda: starting it checks the resume value and finishes with
 * Unit, doing nothing else.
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
        c = "com.melrivia.video.downloader.services.DownloadWorker$downloadTsSegment$2$1",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SegmentAction extends SuspendLambda implements Function2<Object, Object, Object> {

    // The arity is passed through to SuspendLambda; create always passes two.
    public SegmentAction(int arity, Continuation completion) {
        super(arity, completion);
    }

    // Discards value and returns a new instance bound to completion, because the body captures
    // nothing.
    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        return (Continuation) (new SegmentAction(2, (Continuation) completion));
    }

    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        // A non-null receiver that is not a CoroutineScope throws ClassCastException at the cast,
        // before the body runs.
        return ((SegmentAction) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resume value carries a failure it is thrown here instead of returning Unit.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
