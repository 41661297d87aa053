/*
 * Resume frame for Utils.getVideoDuration. invokeSuspend saves the incoming result, sets the top
 * bit of label, and calls getVideoDuration again with itself and two null arguments.
 */
package app.ads;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Utils", f = "Utils.kt", l = {269}, m = "getVideoDuration")
public final class VideoDurationContinuation extends ContinuationImpl {
    public Utils savedUtils;
    public Object result;
    // Only the top bit is changed by invokeSuspend, so the low bits keep the resume point, for
    // example 1 stays 1 under the mask.
    public int label;
    public final Utils this$0;

    public VideoDurationContinuation(Utils utils, Continuation<? super VideoDurationContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = utils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getVideoDuration(null, null, this);
    }
}
