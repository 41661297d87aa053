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
 * A pass-through suspend lambda over a Bitmap argument; it does nothing beyond completing with
 * Unit.
 */
@e_2(c = "com.melrivia.video.downloader.utils.Utils$loadBitmapByUrl$3", f = "Utils.kt", l = {}, m = "invokeSuspend")
public final class LoadBitmapCompletion extends i implements Function2 {
    @Override
    public final d_2<x_2> create(Object obj, d_2<?> continuation) {
        return (d_2<x_2>) (d_2) new LoadBitmapCompletion(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The Bitmap cast fails fast on a wrong argument type, and the value itself is never used.
        return ((LoadBitmapCompletion) (Object) create((Bitmap) obj, (d_2) obj2)).invokeSuspend(x_2.a);
    }

    public LoadBitmapCompletion() {
        super(0, null);
        // The no-argument constructor always throws, so only the two-argument constructor yields a
        // usable instance.
        throw null;
    }

    public LoadBitmapCompletion(int arity, d_2 continuation) {
        super(arity, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        // Rethrows if obj holds a failure result before returning Unit.
        k_2.b(obj);
        return x_2.a;
    }
}
