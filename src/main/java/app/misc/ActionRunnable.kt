package app.misc

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Pair
import androidx.fragment.app.Fragment
import androidx.media3.exoplayer.audio.AudioRendererEventListener
import androidx.media3.exoplayer.audio.AudioSink
import androidx.media3.exoplayer.audio.MediaCodecAudioRenderer
import androidx.media3.ui.PlayerView
import androidx.work.ListenableWorker
import androidx.work.impl.utils.SerialExecutorImpl
import androidx.work.impl.utils.futures.SettableFuture
import com.google.common.util.concurrent.ListenableFuture
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.components.LazySet
import com.google.firebase.inject.Provider
import com.google.firebase.perf.config.DeviceCacheManager
import com.smartlook.sdk.common.utils.FragmentTransactionObserver
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import java.util.concurrent.Callable

/**
 * One Runnable type covers several unrelated tasks chosen by kind; target and arg must match the
 * types the chosen branch casts to, or run throws ClassCastException.
 */
class ActionRunnable(val target: Any?, val kind: Int, val arg: Any?) : Runnable {

    /**
     * The check of areConstraintsUnmet and the write to future share the worker's lock, so a change
     * to areConstraintsUnmet cannot interleave with delivering the result (ConstraintTrackingWorker
     * keeps all three private).
     */
    private fun deliverFutureResult() {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = arg as ListenableFuture<ListenableWorker.Result>
        val future = worker.privateField("future") as SettableFuture<ListenableWorker.Result>
        synchronized(worker.privateField("lock")!!) {
            if (worker.privateField("areConstraintsUnmet") as Boolean) {
                future.set(ListenableWorker.Result.retry())
            } else {
                future.setFuture(innerFuture)
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Fragment's SpecialEffectsController and its operation (internal to androidx.fragment)
                var operation = arg!!
                val controller = target!!
                val controllerType = Class.forName("androidx.fragment.app.SpecialEffectsController")
                // The effect runs only while the operation is still in the controller's pending list.
                if (operation in controller.privateField("pendingOperations", controllerType) as List<*>) {
                    val fragment = operation.javaClass.getMethod("getFragment").invoke(operation) as Fragment
                    val finalState = operation.javaClass.getMethod("getFinalState").invoke(operation)!!
                    finalState.javaClass.getMethod("applyState", android.view.View::class.java).invoke(finalState, fragment.view)
                }
            }
            1 -> {
                var pair = arg as Pair<*, *>
                // the event is forwarded through the outer instance of the target
                (target as androidx.media3.exoplayer.m_2.a_2).`this$0`.h.h0(pair.first as Int, pair.second as androidx.media3.exoplayer.source.MediaSource.MediaPeriodId)
            }
            2 -> {
                // MediaCodecAudioRenderer's audio sink listener and event dispatcher (private in
                // Media3): the dispatcher's handler posts the event to the listener thread.
                var adverb = arg as AudioSink.AudioTrackConfig
                val renderer = target!!.privateField("this\$0")!!
                val dispatcher = renderer.privateField("eventDispatcher", MediaCodecAudioRenderer::class.java)
                    as AudioRendererEventListener.EventDispatcher
                dispatcher.audioTrackReleased(adverb)
            }
            3 -> {
                var uri = arg as Uri
                val bundle = target as p3.b_2.b_3
                bundle.i = false
                bundle.d(uri)
            }
            // PlayerView shows the image output's bitmap (a private step of Media3's PlayerView)
            4 -> (target as PlayerView).callPrivate("onImageAvailable", arg as Bitmap, type = PlayerView::class.java)
            5 -> {
                val executor = arg as SerialExecutorImpl
                // The finally block schedules the executor's next task even when the wrapped
                // runnable throws (scheduleNext is package-private in WorkManager).
                try {
                    (target as Runnable).run()
                } finally {
                    executor.callPrivate("scheduleNext", type = SerialExecutorImpl::class.java)
                }
            }
            6 -> {
                val tracker = arg as ConstraintTracker<*>
                for (listener in target as List<ConstraintListener<Any?>>) listener.onConstraintChanged(tracker.state)
            }
            7 -> deliverFutureResult()
            8 -> {
                val lazySet = target as LazySet<*>
                val provider = arg as Provider<*>
                var value: Any? = provider
                synchronized(lazySet) {
                    val set: MutableSet<Any?>
                    // When b is null the provider itself goes into a; otherwise its value is
                    // fetched and goes into b. Both paths hold the lock on lazySet.
                    if (lazySet.b == null) {
                        set = lazySet.a as MutableSet<Any?>
                    } else {
                        set = lazySet.b as MutableSet<Any?>
                        value = provider.get()
                    }
                    set.add(value)
                }
            }
            9 -> {
                val source = target as Callable<*>
                val completion = arg as TaskCompletionSource<Any?>
                // Any Exception from source.call is passed to completion.setException rather than
                // thrown to the caller.
                try {
                    completion.setResult(source.call())
                } catch (e: Exception) {
                    completion.setException(e)
                }
            }
            10 -> {
                val cache = target as DeviceCacheManager
                val context = arg as Context?
                if (cache.a == null && context != null) {
                    cache.a = context.getSharedPreferences("FirebasePerfSharedPrefs", Context.MODE_PRIVATE)
                }
            }
            11 -> com.smartlook.d_2.b(target as Function1<Any?, Unit>, arg as Activity)
            else -> FragmentTransactionObserver.a(
                target as Function2<Any?, Any?, Unit>,
                arg as Fragment
            )
        }
    }
}
