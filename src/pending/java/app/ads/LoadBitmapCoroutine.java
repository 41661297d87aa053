package app.ads;

import android.graphics.Bitmap;

import kotlin.jvm.functions.Function2;

import se.k_2;
import se.x_2;
import we.d_2;
import xe.a_2;
import ye.e_2;
import ye.i;

/**
 * A pass-through suspend lambda over a Bitmap argument; it only checks the result and returns
 * Unit.
 */
@e_2(c = "com.melrivia.video.downloader.utils.Utils$loadBitmapByUrl$2", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class LoadBitmapCoroutine extends i implements Function2 {
    @Override
    public final d_2<x_2> create(Object obj, d_2<?> continuation) {
        return (d_2<x_2>) (d_2) new LoadBitmapCoroutine(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Bitmap cast fails fast if the function is called with the wrong argument type.
        return ((LoadBitmapCoroutine) (Object) create((Bitmap) obj, (d_2) obj2)).invokeSuspend(x_2.a);
    }

    public LoadBitmapCoroutine() {
        super(0, null);
        // The no-argument constructor always throws, so this lambda can only be built with an
        // arity and a continuation.
        throw null;
    }

    public LoadBitmapCoroutine(int arity, d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        // Rethrows if obj is a failure result; otherwise the lambda completes with Unit.
        k_2.b(obj);
        return x_2.a;
    }
}
