package app.ads;

import we.d_2;
import ye.c_2;
import ye.e_2;

/**
 * State for getVideoDuration across its single suspension point; savedUtils keeps the receiver for
 * the resume.
 */
@e_2(c = "com.melrivia.video.downloader.utils.Utils", f = "Utils.kt", l = {269}, m = "getVideoDuration")
public final class VideoDurationContinuation extends c_2 {
    public Utils savedUtils;
    public Object result;
    public int label;
    public final Utils this$0;

    public VideoDurationContinuation(Utils utils, d_2<? super VideoDurationContinuation> continuation) {
        super((d_2) continuation);
        this.this$0 = utils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // The null arguments are placeholders; the state is read back from this continuation.
        return this.this$0.getVideoDurationFormatted(null, null, this);
    }
}
