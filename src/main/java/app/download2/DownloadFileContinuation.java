/*
 * State of a suspended DownloadWorker file-content step, keeping an untyped saved object, a path,
 * the resume result and a step label.
 */
package app.download2;

import com.melrivia.video.downloader.services.DownloadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker",
        f = "DownloadWorker.kt",
        l = {180, 185, 192},
        m = "downloadFileContent"
)
public final class DownloadFileContinuation extends ContinuationImpl {
    public Object savedState;
    public String path;
    public Object result;
    public int label;
    public final DownloadWorker worker;

    public DownloadFileContinuation(DownloadWorker worker, Continuation<? super DownloadFileContinuation> completion) {
        super((Continuation<Object>) completion);
        this.worker = worker;
    }

    // Records the resume value, sets the sign bit of label without touching its lower bits, and
    // calls DownloadWorker.fetchPlaylist with this object as the continuation and null as the
    // other argument.
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return DownloadWorker.fetchPlaylist(worker, null, this);
    }
}
