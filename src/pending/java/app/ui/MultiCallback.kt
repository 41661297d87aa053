package app.ui

import android.location.LocationManager

import androidx.media3.common.Metadata

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

import dom.CDataNode
import dom.CommentNode
import dom.DataNode
import dom.Node
import executors.AppExecutors
import listeners.ListenerQueue
import player.PlayerApi
import player.PlayerUpdate
import results.ResultCallback
import tasks.Task
import tasks.TaskContinuation
import tasks.TaskSource
import traversal.NodeWalker

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.location.impl.u_2

import kotlin.jvm.functions.Function0

/** Shared callback; [kind] picks which listener event [invoke] delivers. */
class MultiCallback(val kind : Int, val target : Any?) : ListenerQueue.Event, ResultCallback, TaskContinuation,
    FunctionWithThrowable<Any?, Any?>, NodeWalker {

    /**
     * Completes the target source from the finished task; a task that failed without an exception
     * leaves the source untouched.
     */
    override fun onTaskCompleted(task: Task): Any? {
        val taskCompletionSource = target as TaskSource
        val executor = AppExecutors.executor
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult())
        } else if (task.getException() != null) {
            taskCompletionSource.setException(task.getException())
        }
        return null
    }

    override fun invoke(p: Any?) {
        when(kind) {
            1 -> {
                (p as PlayerApi.Listener)
                // Kind 1 delivers a player update; every other kind delivers metadata, so an
                // unknown kind still casts the target to Metadata.
                p.onUpdate(target as PlayerUpdate)
            }
            else -> {
                (p as PlayerApi.Listener)
                p.onMetadata(target as Metadata)
            }
        }
    }
    override fun appendLabel(
        label: Node?,
        cellNumber: Int
    ) {
        target as StringBuilder
        // Only data, comment and CDATA nodes add text; any other node returns before appending, so
        // the builder keeps its content.
        target.append(
            when (label) {
                is DataNode -> label.content()
                is CommentNode -> label.content()
                is CDataNode -> label.content()
                else -> return
            }
        )
    }

    override fun apply(p0: Any?): Any? {
        return u_2.a(target as u_2?, p0 as LocationManager?)
    }

    override fun onPermissionResults(p0: Any?) {
        target as ActivityMainNew
        var isAllPermGranted =  true
        p0 as Map<String, Boolean>
        // Stops at the first denied permission; one false value is enough to skip the pending
        // callback.
        for (key in p0.entries) {
            if (!key.value){
                isAllPermGranted = false
                break
            }
        }

        // An empty result counts as granted.
        if (isAllPermGranted)
            (target.onBackCallback as Function0<*>).invoke()
        // Resets the pending callback whether or not it ran, so it fires at most once per request.
        target.onBackCallback = ActivityMainNew.REQUEST_CODE.INSTANCE
    }

    override fun onItemIgnored(label: Node?, cellNumber: Int) {
        
    }

}
