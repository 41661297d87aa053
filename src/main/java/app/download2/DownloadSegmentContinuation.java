/*
 * State of a suspended DownloadWorker segment step: a Serializable saved value, the resume result
 * and a step label, bound to one worker.
 */
package app.download2;

import com.melrivia.video.downloader.services.DownloadWorker;

import java.io.Serializable;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker",
        f = "DownloadWorker.kt",
        l = {257, 261, 267},
        m = "downloadTsSegment"
)
public final class DownloadSegmentContinuation extends ContinuationImpl {
    public Serializable savedValue;
    public Object result;
    public int label;
    public final DownloadWorker worker;

    public DownloadSegmentContinuation(DownloadWorker worker, Continuation<? super DownloadSegmentContinuation> completion) {
        super((Continuation<Object>) completion);
        this.worker = worker;
    }

    // Resuming stores the result, turns on the top bit of label (1 becomes 0x80000001, read as
    // -2147483647) and re-enters DownloadWorker.downloadSegmentBytes with null and this
    // continuation.
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return DownloadWorker.downloadSegmentBytes(worker, null, this);
    }
}
