/*
 * Suspend lambda that turns a captured URL string into a URLConnection passed through Firebase
 * Performance instrumentation and returns it as the coroutine's result. invoke makes a copy
 * through create that keeps the URL, then runs the body immediately with Unit as the resume value.
 * Opening a connection does not yet contact the server; the caller drives the request.
 */
package app.download2;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.net.URL;
import java.net.URLConnection;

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
        c = "com.melrivia.video.downloader.services.DownloadWorker$downloadTsSegment$connection$1",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class SegmentConnectionOpener extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set once; new URL rejects a malformed value with MalformedURLException.
    public final String url;

    public SegmentConnectionOpener(String url, Continuation<? super SegmentConnectionOpener> completion) {
        super(2, (Continuation) completion);
        this.url = url;
    }

    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        return (Continuation) (new SegmentConnectionOpener(this.url, (Continuation) completion));
    }

    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        return ((SegmentConnectionOpener) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            // The result is the value returned by instrument, cast to URLConnection; IOException
            // from openConnection goes to the catch below.
            return (URLConnection) FirebasePerfUrlConnection.instrument(new URL(this.url).openConnection());
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike are rethrown as they are; sneakyThrow never
            // returns, so the throw only satisfies the compiler.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at run time, so the cast checks nothing and the original exception is
        // thrown.
        throw (T) thrown;
    }
}
