/*
 * State of a suspended DownloadWorker call, with fields that can carry the worker, a context, the
 * download entity, a URL and an output path across suspension points, plus the resume result and a
 * step label.
 */
package app.download2;

import android.content.Context;

import app.download3.EntityDownloads;

import com.melrivia.video.downloader.services.DownloadWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
        c = "com.melrivia.video.downloader.services.DownloadWorker",
        f = "DownloadWorker.kt",
        l = {115, 116, 118},
        m = "convertM3u8ToTs"
)
public final class ConvertM3u8Continuation extends ContinuationImpl {

    // Set once by the constructor and used for the re-entry call; the mutable worker field beside
    // it is a separate slot.
    public final DownloadWorker outerWorker;
    public DownloadWorker worker;
    public Context context;
    public EntityDownloads task;
    public String url;
    public String outputPath;
    public Object result;
    public int label;

    public ConvertM3u8Continuation(DownloadWorker worker, Continuation<? super ConvertM3u8Continuation> completion) {
        super((Continuation<Object>) completion);
        this.outerWorker = worker;
    }

    // Stores the result, sets the sign bit of label (0 becomes Integer.MIN_VALUE) and calls
    // DownloadWorker.resumeDownload with this object and null for the three other arguments.
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return DownloadWorker.resumeDownload(outerWorker, null, null, null, this);
    }
}
