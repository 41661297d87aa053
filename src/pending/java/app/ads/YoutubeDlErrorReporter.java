package app.ads;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import se.k_2;
import se.x_2;
import we.d_2;
import xe.a_2;
import ye.e_2;
import ye.i;

/**
 * Passes an exception's message to the onError callback from inside a coroutine.
 */
@e_2(c = "com.melrivia.video.downloader.utils.Api$SdkYouTubeDL$youtubeDL$3", f = "Api.kt", l = {}, m = "invokeSuspend")
public final class YoutubeDlErrorReporter extends i implements Function2 {
    public final Function1<String, x_2> $onError;
    public final Exception $e;

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSuspended = a_2.COROUTINE_SUSPENDED;
        k_2.b(obj);
        String message = this.$e.getMessage();
        Function1<String, x_2> function1 = this.$onError;
        // getMessage() may return null; an empty string is passed instead, so the callback always
        // receives a non-null String.
        if (message == null) {
            message = "";
        }
        function1.invoke(message);
        return x_2.a;
    }

    public YoutubeDlErrorReporter(Function1<? super String, x_2> function1, Exception exc, d_2<? super YoutubeDlErrorReporter> continuation) {
        super(2, (d_2) continuation);
        this.$onError = (Function1<String, x_2>) function1;
        this.$e = exc;
    }

    @Override
    public final d_2<x_2> create(Object obj, d_2<?> continuation) {
        // A new instance carries the same callback and exception, so each run starts from a clean
        // state.
        return (d_2<x_2>) (d_2) new YoutubeDlErrorReporter(this.$onError, this.$e, (d_2) continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument is the coroutine scope; it is cast only to match the expected
        // signature and is not used.
        return ((YoutubeDlErrorReporter) (Object) create((mf.d0_2) obj, (d_2) obj2)).invokeSuspend(x_2.a);
    }
}
