/*
 * State of a suspended DownloadWorker error step, keeping an error message, the resume result and
 * a step label for one worker.
 */
package app.download2;

import com.melrivia.video.downloader.services.DownloadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker",
        f = "DownloadWorker.kt",
        l = {779, 783},
        m = "downloadError"
)
public final class DownloadErrorContinuation extends ContinuationImpl {

    public String errorMessage;
    public Object result;
    public int label;
    public final DownloadWorker worker;

    public DownloadErrorContinuation(DownloadWorker worker, Continuation<? super DownloadErrorContinuation> completion) {
        super((Continuation<Object>) completion);
        this.worker = worker;
    }

    // Flags label by setting its sign bit (2 becomes 0x80000002) after storing the result, then
    // re-enters DownloadWorker.onDownloadError with this continuation and null for the other two
    // arguments.
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return DownloadWorker.onDownloadError(worker, null, null, this);
    }
}
