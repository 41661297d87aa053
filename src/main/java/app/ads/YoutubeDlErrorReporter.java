/*
 * Two-argument suspend lambda that reports a captured exception's message to an error callback.
 * The constructor captures the callback and the exception, and create copies both into a new
 * instance bound to the given continuation. invoke runs that copy's invokeSuspend, which rethrows
 * a failure result. It then passes the message, or an empty string if there is none, to the
 * callback and returns Unit.
 */
package app.ads;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Api$SdkYouTubeDL$youtubeDL$3", f = "Api.kt", l = {}, m = "invokeSuspend")
public final class YoutubeDlErrorReporter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<String, Unit> $onError;
    public final Exception $e;

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        String message = this.$e.getMessage();
        Function1<String, Unit> function1 = this.$onError;
        // getMessage returns null for an exception built without a message. Substituting "" keeps
        // the callback's argument non-null, so new Exception() reports "".
        if (message == null) {
            message = "";
        }
        function1.invoke(message);
        return Unit.INSTANCE;
    }

    public YoutubeDlErrorReporter(Function1<? super String, Unit> function1, Exception exc, Continuation<? super YoutubeDlErrorReporter> continuation) {
        super(2, (Continuation) continuation);
        this.$onError = (Function1<String, Unit>) function1;
        this.$e = exc;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> continuation) {
        // The scope value is ignored; only the captured callback, the exception and the
        // continuation carry over.
        return (Continuation<Unit>) (Continuation) new YoutubeDlErrorReporter(this.$onError, this.$e, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // The first argument must be a CoroutineScope, or the cast throws before create runs.
        return ((YoutubeDlErrorReporter) (Object) create((kotlinx.coroutines.CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }
}
