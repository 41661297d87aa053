/*
 * Holds the state of a suspended DownloadWorker call between steps: the resume result, a step
 * label and an exception slot, bound to one worker.
 */
package app.download2;

import com.melrivia.video.downloader.services.DownloadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker",
        f = "DownloadWorker.kt",
        l = {209, 242, 248},
        m = "concatenateTsFilesWithProgress"
)
public final class ConcatenateContinuation extends ContinuationImpl {
    public Exception exception;
    public Object result;
    public int label;
    public final DownloadWorker worker;

    public ConcatenateContinuation(DownloadWorker worker, Continuation<? super ConcatenateContinuation> completion) {
        super((Continuation) completion);
        this.worker = worker;
    }

    // On resume it stores the result, sets the sign bit of label while keeping the lower 31 bits
    // (1 becomes 0x80000001), and re-enters DownloadWorker.downloadSegments with this object and
    // null for the other three arguments.
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return DownloadWorker.downloadSegments(worker, null, null, null, this);
    }
}
