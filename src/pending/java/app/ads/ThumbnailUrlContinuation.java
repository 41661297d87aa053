package app.ads;

import java.io.Closeable;

import we.d_2;
import ye.c_2;
import ye.e_2;

/**
 * State for getThumbnailUrl across three suspension points; resource holds an open Closeable that
 * must be closed on every path.
 */
@e_2(c = "com.melrivia.video.downloader.utils.Utils", f = "Utils.kt", l = {951, 954, 957}, m = "getThumbnailUrl")
public final class ThumbnailUrlContinuation extends c_2 {
    public Object state;
    public Closeable resource;
    public Object result;
    public int label;
    public final Utils this$0;

    public ThumbnailUrlContinuation(Utils utils, d_2<? super ThumbnailUrlContinuation> continuation) {
        super((d_2) continuation);
        this.this$0 = utils;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the continuation as resumed before re-entering the suspend function
        this.label |= Integer.MIN_VALUE;
        // Re-enters the suspend function with this continuation; the null arguments are ignored
        // while resuming.
        return this.this$0.fetchThumbnailUrl(null, this, null);
    }
}
