/*
 * Resume frame for a suspending call into Utils. invokeSuspend stores the incoming result, sets
 * the top bit of label, and re-enters fetchOgImage with this frame as its continuation, passing
 * null for the other two arguments.
 */
package app.ads;

import java.io.Closeable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.melrivia.video.downloader.utils.Utils", f = "Utils.kt", l = {951, 954, 957}, m = "getThumbnailUrl")
public final class ThumbnailUrlContinuation extends ContinuationImpl {
    public Object state;
    public Closeable resource;
    public Object result;
    // OR with Integer.MIN_VALUE sets only the top bit, so label 2 becomes 0x80000002, and clearing
    // that bit gives 2 back.
    public int label;
    public final Utils this$0;

    public ThumbnailUrlContinuation(Utils utils, Continuation<? super ThumbnailUrlContinuation> continuation) {
        super((Continuation) continuation);
        this.this$0 = utils;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchOgImage(null, null, this);
    }
}
