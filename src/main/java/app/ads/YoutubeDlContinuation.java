/*
 * Resume frame for Api.ResponseFetcher.fetchResponse. invokeSuspend records the result, marks
 * label with its top bit, and re-enters fetchResponse, passing this frame and null for its six
 * other arguments.
 */
package app.ads;

import kotlin.jvm.functions.Function1;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Api$SdkYouTubeDL", f = "Api.kt", l = {539, 542, 756}, m = "youtubeDL")
public final class YoutubeDlContinuation extends ContinuationImpl {
    public Function1 callback;
    public Object result;
    // After invokeSuspend, label 1 becomes Integer.MIN_VALUE + 1; masking off the top bit gives 1
    // back.
    public int label;
    public final Api.ResponseFetcher this$0;

    public YoutubeDlContinuation(Api.ResponseFetcher responseFetcher, Continuation<? super YoutubeDlContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = responseFetcher;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchResponse(null, null, null, null, null, null, this);
    }
}
