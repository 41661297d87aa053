/*
 * Dispatches jsoup node visiting, activity results, IME content commits, Play services
 * continuations, data transport critical sections, Firebase deferred handlers and Media3 listener
 * events to the object captured in reference. Each method casts reference to the type its branch
 * needs. Where one interface serves several callers, the constructor's type value picks the
 * branch, so type and reference must be chosen together. The jsoup visitor methods share a
 * StringBuilder across a traversal, appending in head and doing nothing in tail. Most other
 * methods finish in a single call.
 */
package app.callbacks2

import android.app.Activity
import android.content.ClipData
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.ContentInfoCompat
import androidx.core.view.ViewCompat as ViewHelper
import androidx.core.view.inputmethod.InputConnectionCompat.OnCommitContentListener as CommitListener
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.media3.common.MediaMetadata
import androidx.media3.common.Player
import androidx.media3.common.Player as PlaybackSnapshot
import androidx.media3.common.Player as PlaybackHost
import androidx.media3.common.util.ListenerSet

import analytics.AnalyticsCallbacks

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

import com.google.android.datatransport.Transformer
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer as WorkRestorer
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks as AsyncResults
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent as NativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy as NativeComponentProxy
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.internal.ContinuationAdapter
import com.google.firebase.remoteconfig.internal.RemoteConfigClient
import com.google.firebase.sessions.SessionEvent
import com.google.firebase.sessions.SessionEvents

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable

import org.jsoup.nodes.Node as DocNode
import org.jsoup.nodes.TextNode as TextItem
import org.jsoup.select.NodeVisitor as NodeWalker

/**
 * Adapter that forwards several callback interfaces to the captured [reference];
 * [type] selects the branch where one interface serves more than one caller.
 */
class MultiCallback(
    val type: Int,
    val reference: Any,
) : DoubleFunction,
    CommitListener,
    ListenerSet.Event<Any>,
    ActivityResultCallback<Any?>,
    SynchronizationGuard.CriticalSection<Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    FunctionWithThrowable<Any?, Any?>,
    NodeWalker {

    /**
     * Text nodes contribute their whole text and br elements a newline, so a traversal flattens
     * the document into plain text with line breaks. Other elements add nothing themselves.
     */
    override fun head(element: DocNode, depth: Int) {
        val sb = reference as StringBuilder
        if (element is TextItem) {
            sb.append(element.getWholeText())
        } else if (element.nodeName() == "br") {
            sb.append("\n")
        }
    }

    override fun apply(input: Any?): Any? {
        // Type 12 encodes the SessionEvent to JSON, logs it at debug level and returns its UTF-8
        // bytes. Any other type passes reference and a LocationManager input to r_2.b.
        return when (type) {
            12 -> {
                val event = input as SessionEvent
                val jsonBody: String = SessionEvents.SESSION_EVENT_ENCODER.encode(event)
                Log.d("EventGDTLogger", "Session Event: $jsonBody")
                jsonBody.toByteArray(Charsets.UTF_8)
            }
            else -> io.appmetrica.analytics.location.impl.r_2.b(
                reference as io.appmetrica.analytics.location.impl.r_2,
                input as LocationManager,
            )
        }
    }

    override fun onActivityResult(input: Any?) {
        val activity = reference as ActivityMainNew
        val result = input as ActivityResult
        // Shows the interstitial only for an OK result whose intent action is show_inter. A null
        // data intent fails the check.
        if (result.resultCode == Activity.RESULT_OK && result.data?.action == "show_inter") {
            activity.showInterstitial()
        }
    }

    override fun tail(element: DocNode, depth: Int) {}

    override fun onCommitContent(targetInfo: InputContentInfoCompat, flags: Int, opts: Bundle?): Boolean {
        val view = reference as View
        val sdk = Build.VERSION.SDK_INT
        var finalOpts = opts
        // On API 25 and above, when bit 1 of flags is set, read permission on the content is
        // requested first. If that request throws, the commit is refused by returning false.
        if (sdk >= 25 && (flags and 1) != 0) {
            try {
                targetInfo.requestPermission()
            } catch (e: Exception) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e)
                return false
            }
            val inputContentInfo = targetInfo.unwrap() as Parcelable
            // Copies the caller's bundle rather than modifying it, or starts a new one when none
            // was given, before adding the unwrapped content info.
            finalOpts = if (finalOpts == null) {
                Bundle()
            } else {
                Bundle(finalOpts)
            }
            finalOpts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", inputContentInfo)
        }
        val impl = targetInfo
        // The clip carries the content description and a single item holding the content URI. The
        // link URI and the possibly copied options travel on the payload.
        val clipData = ClipData(
            impl.getDescription(),
            ClipData.Item(impl.getContentUri()),
        )
        // ContentInfoCompat.Builder uses the platform builder on API 31 and above. Older versions
        // fill the compat builder with the same clip and source value.
        val payload = ContentInfoCompat.Builder(clipData, 2)
        payload.setLinkUri(impl.getLinkUri())
        payload.setExtras(finalOpts)
        // performReceiveContent returns the part of the payload that was not consumed, so true
        // means the view took all of it.
        return ViewHelper.performReceiveContent(view, payload.build()) == null
    }

    override fun then(param: Any?): Task<Any?> {
        val remoteConfig = reference as RemoteConfigClient
        // Waits for both cached config tasks to finish, whether they succeed or fail. It then runs
        // ContinuationAdapter with both tasks on the client's executor and returns that
        // continuation's task.
        val firstFetch = remoteConfig.fetchedCache.get()
        val secondFetch = remoteConfig.activeCache.get()
        val allTasks = AsyncResults.whenAllComplete(firstFetch, secondFetch)
        val activateContinuation = ContinuationAdapter(remoteConfig, firstFetch, secondFetch, 2)
        return allTasks.continueWithTask(remoteConfig.executor, activateContinuation)
    }

    override fun execute(): Any? {
        val restorer = reference as WorkRestorer
        // Reschedules every active context loaded from the event store; an empty store schedules
        // nothing. Null is returned because the critical section must yield a value.
        val activeContexts = restorer.eventStore.loadActiveContexts()
        for (context in activeContexts) {
            restorer.workScheduler.schedule(context, 1)
        }
        return null
    }

    override fun handle(eventInfo: Provider<Any?>) {
        val crashlyticsComponent = reference as NativeComponentProxy
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // Publishes the provided native component once the deferred dependency arrives. The debug
        // log is written only when that tag is loggable at debug level.
        crashlyticsComponent.availableComponent.set(
            eventInfo.get() as NativeComponent,
        )
    }

    override fun invoke(targetInfo: Any) {
        // Type 2 reports the playback parameters, and type 4 reports the media metadata read from
        // the player at dispatch time. Type 3 sends metadata captured at construction, and any
        // other type calls onRenderNotice.
        when (type) {
            2 -> {
                val snapshot = reference as PlaybackSnapshot
                val listener = targetInfo as PlaybackHost.Listener
                listener.onPlaybackParametersChanged(snapshot.playbackParameters)
            }
            3 -> {
                val metadata = reference as MediaMetadata
                val listener = targetInfo as PlaybackHost.Listener
                listener.onMediaMetadataChanged(metadata)
            }
            4 -> {
                val componentListener = reference as Player
                val listener = targetInfo as PlaybackHost.Listener
                listener.onMediaMetadataChanged(componentListener.mediaMetadata)
            }
            else -> {
                val callbacks = targetInfo as AnalyticsCallbacks
                callbacks.onRenderNotice()
            }
        }
    }

    override fun then(param: Task<Any?>): Any? {
        val taskSource = reference as TaskCompletionSource<Any?>
        // Copies the task's outcome into the captured completion source. A task that neither
        // succeeded nor holds an exception, such as a cancelled one, leaves the source unset.
        if (param.isSuccessful()) {
            taskSource.setResult(param.getResult())
        } else if (param.getException() != null) {
            taskSource.setException(param.exception!!)
        }
        return null
    }

    override fun transform(param: Double): Double {
        val calculator = reference as RgbSpace
        // Clamps before decoding, the reverse of the order in CallbackAdapter.transform. With
        // bounds 0 and 1, an input of 1.5 is decoded as 1.0.
        val normalized = param.coerceIn(calculator.minValue, calculator.maxValue)
        return calculator.decodeFunction.transform(normalized)
    }
}
