package app.ads;

import kotlin.jvm.functions.Function1;

import se.k_2;
import se.x_2;
import we.d_2;
import xe.a_2;
import ye.e_2;
import ye.i;

/**
 * Suspend lambda with no body; it only checks the incoming result and then completes with Unit.
 */
@e_2(c = "com.melrivia.video.downloader.utils.Utils$retrieveVideoData$4", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class RetrieveVideoDataLambda extends i implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        d_2 continuation = (d_2) obj;
        // Each call builds a fresh instance, so no state is shared between invocations.
        return new RetrieveVideoDataLambda(1, continuation).invokeSuspend(x_2.a);
    }

    public RetrieveVideoDataLambda(int arity, d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        // Rethrows if obj carries a failure result.
        k_2.b(obj);
        return x_2.a;
    }
}
