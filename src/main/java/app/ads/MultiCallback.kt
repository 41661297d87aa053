/*
 * Implements several callback interfaces on one class, and its behaviour depends on which method
 * is called. apply reads stored transport events from a cursor into PersistedEvent objects, then
 * chains a remote-config activation. onPaidEvent reports ad revenue, onSuccess publishes rollouts
 * state, and invoke dispatches a player listener event. All methods but invoke reinterpret the
 * three untyped slots by cast, so the creator must fill them with exactly the types the intended
 * method expects, or the casts throw ClassCastException. kind matters only to invoke and
 * onPaidEvent.
 */
package app.ads

import com.google.firebase.remoteconfig.internal.ActivatePutContinuation
import analytics.PlaybackListener
import android.app.Activity
import android.content.Context
import android.database.Cursor
import android.util.Log
import callbacks.CallbackRegistry
import com.melrivia.video.downloader.R
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.google.android.gms.ads.ResponseInfo
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.CacheUpdateContinuation
import com.google.firebase.remoteconfig.internal.CacheWriteCallable
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore as EventStore
import com.google.android.datatransport.runtime.scheduling.persistence.PersistedEvent
import com.google.android.datatransport.runtime.EncodedPayload
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import io.appmetrica.analytics.AppMetrica
import androidx.media3.common.util.ListenerSet
import com.google.firebase.remoteconfig.internal.RemoteConfigClient as RemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException as RemoteConfigException
import com.google.firebase.remoteconfig.internal.rollouts.RolloutsStateSubscriptionsHandler as RolloutsPublisher
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import com.google.firebase.remoteconfig.internal.rollouts.DispatchRunnable
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener as SuccessListener
import com.google.android.gms.tasks.Task as GmsTask
import com.google.android.gms.tasks.Tasks as TaskUtils
import com.google.android.datatransport.Encoding

// The tasks here carry results of several types, read by cast.
private typealias Task = GmsTask<Any?>

/**
 * One object serving several small callbacks. [first], [second] and [third] hold the captured
 * values of the callback in use; [kind] picks the branch where an interface has more than one.
 */
class MultiCallback(
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val kind: Int
) : OnPaidEventListener, Continuation<Any?, Any?>, SuccessListener<Any?>, ListenerSet.Event<Any>,
    CallbackRegistry.Callback, EventStore.Function<Any?, Any?> {

    // Fills the slots for interstitial revenue: first holds the ad unit id, second the context and
    // third the ad, with kind 1, matching onPaidEvent's non-zero branch.
    constructor(context: Context, adUnitId: String, ad: InterstitialAd) : this(adUnitId, context, ad, 1)

    // Reads the events of a cursor into the result list, joining payloads stored in chunks
    @Suppress("UNCHECKED_CAST")
    override fun apply(input: Any?): Any? {
        // The slots must hold the store, the output list and the transport context; rows are
        // appended to second, and the method itself returns null.
        val store = first as EventStore
        val result = second as MutableList<PersistedEvent>
        val transportContext = third as TransportContext
        val cursor = input as Cursor
        while (cursor.moveToNext()) {
            val id = cursor.getLong(0)
            // Column 7 decides where the payload lives: non-zero reads it inline from column 5,
            // zero reads its chunks from event_payloads.
            val hasExtras = cursor.getInt(7) != 0
            val builder = EventInternal.Builder()
            builder.payloadEncodingMap = HashMap()
            // A null transport name throws and stops the loop, leaving the rows already added in
            // the list.
            builder.transportName = cursor.getString(1) ?: throw NullPointerException("Null transportName")
            builder.eventMillis = cursor.getLong(2)
            builder.uptimeMillis = cursor.getLong(3)

            if (hasExtras) {
                val encodingName = cursor.getString(4)
                // A null encoding name in column 4 falls back to the store's default encoding.
                val encoding =
                    if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)
                val blob = cursor.getBlob(5)
                builder.setEncodedPayload(EncodedPayload(encoding, blob))
            } else {
                val encodingName = cursor.getString(4)
                val encoding =
                    if (encodingName == null) EventStore.DEFAULT_ENCODING else Encoding(encodingName)

                // Chunks are ordered by sequence_num, so concatenating them keeps the stored byte
                // order; use closes the payload cursor.
                val bytes = store.getDb().query(
                    "event_payloads",
                    arrayOf("bytes"),
                    "event_id = ?",
                    arrayOf(id.toString()),
                    null,
                    null,
                    "sequence_num"
                ).use { payloadCursor: Cursor ->
                    val chunks: MutableList<ByteArray> = ArrayList()
                    var totalLength = 0
                    while (payloadCursor.moveToNext()) {
                        val chunk = payloadCursor.getBlob(0)
                        chunks.add(chunk)
                        totalLength += chunk.size
                    }
                    // E.g. chunks of 3 and 5 bytes give an 8-byte array, copied at offsets 0 and
                    // 3; no chunks give an empty payload.
                    val joined = ByteArray(totalLength)
                    var offset = 0
                    for (chunk in chunks) {
                        System.arraycopy(chunk, 0, joined, offset, chunk.size)
                        offset += chunk.size
                    }
                    return@use joined
                }
                builder.setEncodedPayload(EncodedPayload(encoding, bytes))
            }
            // Column 6 may be null; code is then left unset on the builder.
            if (!cursor.isNull(6)) {
                builder.code = cursor.getInt(6)
            }
            result.add(PersistedEvent(id, transportContext, builder.build()))
        }
        return null
    }

    override fun invoke(listener: Any) {
        // Uses no slots; kind 0 fires the primary event, and any other value fires the secondary
        // one.
        when (kind) {
            0 -> (listener as PlaybackListener).onPrimaryEvent()
            else -> (listener as PlaybackListener).onSecondaryEvent()
        }
    }

    // Activates the fetched configs when they differ from the active ones
    override fun then(task: Task): Any? {
        // Results come from the fetched and activated tasks in the second and third slots;
        // getResult is called on them without waiting, so both must already be complete.
        val remoteConfig = first as RemoteConfig
        val fetchedTask = second as Task
        val activatedTask = third as Task
        if (fetchedTask.isSuccessful() && fetchedTask.getResult() != null) {
            val fetchedContainer = fetchedTask.getResult() as ConfigContainer
            val activatedContainer =
                if (activatedTask.isSuccessful()) activatedTask.getResult() as ConfigContainer? else null
            // Activation proceeds when nothing is active yet or the fetch times differ; equal
            // fetch times mean the fetched configs are already active.
            if (activatedContainer == null || fetchedContainer.fetchTime != activatedContainer.fetchTime) {
                val cache = remoteConfig.activatedConfigsCache
                val writeCallable = CacheWriteCallable(cache, fetchedContainer)
                val executor = cache.executor
                // The write runs on the cache's executor and the cache update follows on success;
                // ActivatePutContinuation then runs on the remote config executor.
                val writeTask = TaskUtils.call(executor, writeCallable)
                    .onSuccessTask(executor, CacheUpdateContinuation(cache, fetchedContainer))
                return writeTask.continueWith(remoteConfig.executor, ActivatePutContinuation(remoteConfig))
            }
        }
        // A failed or empty fetch, or configs that are already active, resolve immediately to
        // false.
        return TaskUtils.forResult(false)
    }

    override fun onPaidEvent(value: AdValue) {
        when (kind) {
            0 -> {
                val activity = second as Activity
                val ad = third as NativeAd
                val adUnitId = activity.getString(R.string.admob_ad_unit_id_native)
                val responseInfo: ResponseInfo? = ad.responseInfo
                // Each paid event is reported twice: to Ads.reportAdRevenue with the mediation
                // adapter class name, and to AppMetrica as external revenue.
                Ads.reportAdRevenue(activity, value, adUnitId, responseInfo?.mediationAdapterClassName)
                AppMetrica.reportExternalAdRevenue(value, ad)
            }
            else -> {
                val context = second as Context
                val adUnitId = first as String
                val ad = third as InterstitialAd
                Ads.reportAdRevenue(context, value, adUnitId, ad.responseInfo.mediationAdapterClassName)
                AppMetrica.reportExternalAdRevenue(value, ad)
            }
        }
    }

    // Publishes the rollouts state of the active configs to the subscriber
    override fun onSuccess(result: Any?) {
        val publisher = first as RolloutsPublisher
        val containerTask = second as Task
        val subscriber = third as RolloutsStateSubscriber
        try {
            // The container is read from the task in the second slot and may be null, in which
            // case nothing is dispatched.
            val container = containerTask.getResult() as ConfigContainer?
            if (container != null) {
                val rolloutsState = publisher.stateFactory.create(container)
                // Building the state and dispatching both happen inside the try, so a
                // RemoteConfigException raised there is logged as a warning instead of
                // propagating.
                publisher.executor.execute(DispatchRunnable(subscriber, 9, rolloutsState))
            }
        } catch (e: RemoteConfigException) {
            Log.w(
                "FirebaseRemoteConfig",
                "Exception publishing RolloutsState to subscriber. Continuing to listen for changes.",
                e
            )
        }
    }
}
