/*
 * Suspend lambda of arity 2 whose body ignores the bitmap it receives. invoke casts the first
 * argument to Bitmap, then create makes a new instance bound to the completion. That instance's
 * invokeSuspend is run with Unit, which rethrows a failure result and otherwise returns Unit.
 */
package app.ads;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Utils$loadBitmapByUrl$2", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class LoadBitmapCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // Because the value is dropped here, every run of this lambda behaves the same whatever
        // bitmap was passed.
        return (Continuation<Unit>) (Continuation) new LoadBitmapCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object bitmap, Object completion) {
        return ((LoadBitmapCoroutine) (Object) create((Bitmap) bitmap, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public LoadBitmapCoroutine() {
        super(0, null);
        throw null;
    }

    public LoadBitmapCoroutine(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if result is a failure result; otherwise the lambda completes with Unit.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
