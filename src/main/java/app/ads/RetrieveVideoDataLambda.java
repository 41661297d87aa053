/*
 * Single-argument suspend lambda whose body only checks its resume result. invoke builds a new
 * instance of arity 1 bound to the given continuation and runs its invokeSuspend with Unit. That
 * call rethrows a failure result and otherwise returns Unit.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Utils$retrieveVideoData$4", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class RetrieveVideoDataLambda extends SuspendLambda implements Function1<Object, Object> {
    @Override
    public final Object invoke(Object completion) {
        Continuation continuation = (Continuation) completion;
        // A new instance is made on each call, so the receiver's own continuation is never the one
        // resumed here.
        return new RetrieveVideoDataLambda(1, continuation).invokeSuspend(Unit.INSTANCE);
    }

    public RetrieveVideoDataLambda(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if result carries a failure result.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
