/*
 * Suspend lambda that opens a URLConnection for a captured URL string and passes it through
 * Firebase Performance instrumentation. invoke builds a copy via create that keeps the same URL
 * and runs the body at once, returning the connection as the lambda's result. Opening a connection
 * does not yet contact the server; the caller decides when the request is sent.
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
        c = "com.melrivia.video.downloader.services.DownloadWorker$downloadFileContent$connection$1",
        f = "DownloadWorker.kt",
        l = {},
        m = "invokeSuspend"
)
public final class ConnectionOpener extends SuspendLambda implements Function2<Object, Object, Object> {
    // Fixed at construction; a malformed value fails in new URL with MalformedURLException.
    public final String url;

    public ConnectionOpener(String url, Continuation<? super ConnectionOpener> completion) {
        super(2, (Continuation) completion);
        this.url = url;
    }

    @NotNull
    public final Continuation create(@Nullable Object value, @NotNull Continuation<?> completion) {
        return (Continuation) (new ConnectionOpener(this.url, (Continuation) completion));
    }

    @Nullable
    public final Object invoke(@Nullable Object receiver, @Nullable Object completion) {
        return ((ConnectionOpener) create((CoroutineScope) receiver, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Nullable
    public final Object invokeSuspend(@NotNull Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            // openConnection may throw IOException; both it and MalformedURLException leave
            // through the catch below.
            return (URLConnection) FirebasePerfUrlConnection.instrument(new URL(this.url).openConnection());
        } catch (Throwable thrown) {
            // Any Throwable, checked or not, is rethrown unchanged; the throw keyword only
            // satisfies the compiler, since sneakyThrow never returns.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them, as Kotlin code does.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original exception object is thrown as is.
        throw (T) thrown;
    }
}
