/*
 * Two-argument suspend lambda whose body does nothing with its inputs. invoke casts the first
 * argument to Bitmap, and create builds a fresh instance tied to the completion continuation. That
 * instance's invokeSuspend runs with Unit, rethrows only a failure result, and otherwise finishes
 * with Unit.
 */
package app.ads;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Utils$loadBitmapByUrl$3", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class LoadBitmapCompletion extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The value argument is dropped; the new instance keeps only arity 2 and the continuation.
        return (Continuation<Unit>) (Continuation) new LoadBitmapCompletion(2, continuation);
    }

    @Override
    public final Object invoke(Object bitmap, Object completion) {
        // If the first argument is not a Bitmap, the call fails with ClassCastException before any
        // instance is created.
        return ((LoadBitmapCompletion) (Object) create((Bitmap) bitmap, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    public LoadBitmapCompletion() {
        super(0, null);
        throw null;
    }

    public LoadBitmapCompletion(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if result holds a failure result before returning Unit.
        ResultKt.throwOnFailure(result);
        return Unit.INSTANCE;
    }
}
