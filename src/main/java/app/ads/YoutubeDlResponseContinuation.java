/*
 * Resume frame for YoutubeDlCoroutine.resolveFormat. invokeSuspend saves the result, sets the top
 * bit of label, and calls resolveFormat with this frame and null for its five other arguments.
 */
package app.ads;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Api$SdkYouTubeDL$youtubeDL$2", f = "Api.kt", l = {717}, m = "invokeSuspend$apiResponse")
public final class YoutubeDlResponseContinuation extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return YoutubeDlCoroutine.resolveFormat(null, null, null, null, null, this);
    }

    public YoutubeDlResponseContinuation() {
        super(null);
        throw null;
    }

    // Links this frame to the given parent continuation, which receives the result once the
    // suspend function completes.
    public YoutubeDlResponseContinuation(Continuation continuation) {
        super(continuation);
    }
}
