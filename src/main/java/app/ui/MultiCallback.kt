package app.ui

import androidx.activity.result.ActivityResultCallback
import androidx.annotation.OptIn
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Metadata
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.UnstableApi

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

import org.jsoup.nodes.CDataNode
import org.jsoup.nodes.Comment
import org.jsoup.nodes.DataNode
import org.jsoup.nodes.Node
import org.jsoup.select.NodeVisitor

import java.util.concurrent.CancellationException

/** Shared callback; [kind] picks which listener event [invoke] delivers. */
@OptIn(UnstableApi::class)
class MultiCallback(val kind : Int, val target : Any?) : ListenerSet.Event<Player.Listener>,
    ActivityResultCallback<Map<String, Boolean>>, Continuation<Any?, Any?>, NodeVisitor {

    /**
     * Completes the target source from the finished task; a task that failed without an exception
     * (a cancelled one) fails the source with a CancellationException.
     */
    override fun then(task: Task<Any?>): Any? {
        @Suppress("UNCHECKED_CAST")
        val taskCompletionSource = target as TaskCompletionSource<Any?>
        if (task.isSuccessful()) {
            taskCompletionSource.setResult(task.getResult())
        } else if (task.getException() != null) {
            taskCompletionSource.setException(task.getException()!!)
        } else {
            taskCompletionSource.setException(CancellationException())
        }
        return null
    }

    override fun invoke(listener: Player.Listener) {
        when(kind) {
            1 -> {
                // Kind 1 delivers the media metadata; every other kind delivers metadata, so an
                // unknown kind still casts the target to Metadata.
                listener.onMediaMetadataChanged(target as MediaMetadata)
            }
            else -> {
                listener.onMetadata(target as Metadata)
            }
        }
    }
    override fun head(
        node: Node,
        depth: Int
    ) {
        target as StringBuilder
        // Only data, comment and CDATA nodes add text; any other node returns before appending, so
        // the builder keeps its content.
        target.append(
            when (node) {
                is DataNode -> node.getWholeData()
                is Comment -> node.getData()
                is CDataNode -> node.getWholeText()
                else -> return
            }
        )
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        target as ActivityMainNew
        var allPermissionsGranted =  true
        // Stops at the first denied permission; one false value is enough to skip the pending
        // callback.
        for (entry in result.entries) {
            if (!entry.value){
                allPermissionsGranted = false
                break
            }
        }

        // An empty result counts as granted.
        if (allPermissionsGranted)
            (target.onBackCallback as () -> Any?).invoke()
        // Resets the pending callback whether or not it ran, so it fires at most once per request.
        target.onBackCallback = ActivityMainNew.REQUEST_CODE
    }

    override fun tail(node: Node, depth: Int) {
        
    }

}
