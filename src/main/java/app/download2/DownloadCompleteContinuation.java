/*
 * State of a suspended DownloadWorker completion step, holding the worker, the download entity,
 * the resume result and a step label.
 */
package app.download2;

import app.download3.EntityDownloads;

import com.melrivia.video.downloader.services.DownloadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker",
        f = "DownloadWorker.kt",
        l = {695},
        m = "downloadComplete"
)
public final class DownloadCompleteContinuation extends ContinuationImpl {

    // The worker bound at construction and passed on every resume; the mutable worker field is a
    // separate slot.
    public final DownloadWorker outerWorker;
    public DownloadWorker worker;
    public EntityDownloads task;
    public Object result;
    public int label;

    public DownloadCompleteContinuation(DownloadWorker worker, Continuation<? super DownloadCompleteContinuation> completion) {
        super((Continuation<Object>) completion);
        this.outerWorker = worker;
    }

    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Here the worker goes second, after a null first argument, so the argument order differs
        // from the other continuations in this package.
        return DownloadWorker.onDownloadFinished(null, outerWorker, this);
    }
}
