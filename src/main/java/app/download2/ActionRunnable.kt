/*
 * Runs one of four unrelated actions chosen by an integer kind, casting three untyped slots to the
 * types that action expects. Kind 0 passes a float ref, a DownloadWorkerAll and a file to
 * DownloadAllProgressTicker.reportProgress. Kind 1 submits a wrapped runnable to an executor. Kind
 * 2 hands a string and a ConfigContainer to a BiConsumer. Any other kind forwards to
 * RootViewObserver.d.a.
 */
package app.download2

import android.view.View
import com.google.android.gms.common.util.BiConsumer
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.melrivia.video.downloader.services.DownloadWorkerAll
import com.smartlook.sdk.common.utils.RootViewObserver
import concurrency.RunnableWrapper
import executors.ExecutorCallbacks.ExecutorListener
import executors.ExecutorHolder
import java.io.File
import kotlin.jvm.functions.Function2

/**
 * What first, second and third must be depends on kind; a mismatch throws ClassCastException only
 * when run is called, not at construction.
 */
class ActionRunnable(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                DownloadAllProgressTicker.reportProgress(
                    first as kotlin.jvm.internal.Ref.FloatRef,
                    second as DownloadWorkerAll,
                    third as File
                )
            }

            1 -> {
                val holder = first as ExecutorHolder
                val inner = second as Runnable
                val listener = third as ExecutorListener
                // The executor runs a RunnableWrapper built from inner and the listener, not inner
                // itself.
                holder.executor.execute(RunnableWrapper(inner, listener))
            }

            2 -> {
                @Suppress("UNCHECKED_CAST")
                val cache = first as BiConsumer<String, ConfigContainer>
                val url = second as String
                val config = third as ConfigContainer
                cache.accept(url, config)
            }

            // Every other kind goes to the root view observer.
            else -> {
                RootViewObserver.d.a(
                    first as RootViewObserver.d,
                    second as View,
                    third as Function2<*, *, *>
                )
            }
        }
    }
}
