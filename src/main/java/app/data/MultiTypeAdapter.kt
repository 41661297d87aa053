/*
 * Adapts several library interfaces in one class, with the constructor's kind number choosing
 * which conversion runs. The JSON parser reads a rollout assignment for kind 6 and hands
 * everything else to the report JSON parser. The apply method turns WorkManager rows into WorkInfo
 * objects for kind 5, a crash report into UTF-8 JSON bytes for kind 8, and a proto message into an
 * exact-length byte array for kind 9. As a listener event, it replays a position discontinuity
 * from the two positions stored by the second constructor, and as an extractor factory it returns
 * a FLAC extractor.
 */
package app.data

import android.app.ActivityManager
import android.net.Uri
import android.util.JsonReader

import androidx.arch.core.util.Function
import androidx.media3.common.Player
import androidx.media3.common.Player as PlayerApi
import androidx.media3.common.util.ListenerSet
import androidx.media3.extractor.Extractor as MediaExtractor
import androidx.media3.extractor.ExtractorsFactory
import androidx.media3.extractor.flac.FlacExtractor as FormatExtractor
import androidx.media3.extractor.text.SubtitleParser
import androidx.work.Data
import androidx.work.WorkInfo
import androidx.work.impl.model.WorkSpec
import com.google.android.datatransport.Transformer
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport as Report
import com.google.firebase.crashlytics.internal.model.RolloutAssignment
import com.google.firebase.crashlytics.internal.model.RolloutVariant
import com.google.firebase.crashlytics.internal.model.serialization.CrashlyticsReportJsonTransform as ReportJson
import events.EventSource
import proto.ProtoMessage
import proto.ProtoOutput

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.B2

import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.util.UUID

/** Shared adapter; [kind] picks the conversion done by [apply] and [readJson]. */
class MultiTypeAdapter(val kind : Int) : ExtractorsFactory,
    EventSource.Notifier, Function<Any?, Any?>, ReportJson.ObjectParser<Any?>, Transformer<Any?, Any?>,
    FunctionWithThrowable<Any?, Any?>, ListenerSet.Event<Any> {

    // The positions around a discontinuity, reported with kind as its reason.
    private var oldPosition: Player.PositionInfo? = null
    /**
     * Stays null unless the four-argument constructor runs, and invoke dereferences both positions
     * with !!, so the single-argument constructor is not enough for listener delivery.
     */
    private var newPosition: Player.PositionInfo? = null

    /**
     * Stores the discontinuity positions that invoke later passes to the listener, with kind
     * reused as the discontinuity reason.
     */
    constructor(
        kind: Int,
        oldPosition: PlayerApi.PositionInfo?,
        newPosition: PlayerApi.PositionInfo?,
        eventInfo: Any?
    ) : this(kind) {
        this.oldPosition = oldPosition
        this.newPosition = newPosition
    }

    override fun experimentalSetTextTrackTranscodingEnabled(enabled: Boolean): ExtractorsFactory {
        return this
    }

    override fun setSubtitleParserFactory(factory: SubtitleParser.Factory): ExtractorsFactory {
        return this
    }

    override fun invoke(listener: Any) {
        // A listener of any other type fails here with a ClassCastException before any callback
        // runs.
        listener as Player.Listener
        listener.onPositionDiscontinuity(kind)
        // The reason-only callback always runs first, then the discontinuity is reported with the
        // positions and this adapter's kind as the reason.
        listener.onPositionDiscontinuity(oldPosition!!, newPosition!!, kind)
    }

    /**
     * Each branch consumes exactly one JSON object from the reader, so the caller's reader is left
     * after that object.
     */
    override fun parse(reader: JsonReader): Any? {
        return when(kind) {
            6 -> {
                val builder = RolloutAssignment.Builder()
                reader.beginObject()
                while (reader.hasNext()) {
                    when(reader.nextName()){
                        "parameterKey" -> {
                            val parameterKey = reader.nextString() ?: throw NullPointerException("Null parameterKey")
                            builder.parameterKey = parameterKey
                        }
                        "parameterValue" -> {
                            val parameterValue = reader.nextString() ?: throw NullPointerException("Null parameterValue")
                            builder.parameterValue = parameterValue
                        }
                        "rolloutVariant" -> {
                            // Nested object holding the rollout and variant ids.
                            reader.beginObject()
                            // Both ids start as null so that a rolloutVariant object lacking
                            // either key can be detected after the loop.
                            var rolloutId: String? = null
                            var variantId: String? = null
                            while (reader.hasNext()) {
                                when (reader.nextName()) {
                                    "variantId" -> variantId = reader.nextString() ?: throw NullPointerException("Null variantId")
                                    "rolloutId" -> rolloutId = reader.nextString() ?: throw NullPointerException("Null rolloutId")
                                    else -> reader.skipValue()
                                }
                            }
                            reader.endObject()
                            // Builds the list of absent names; for example, if neither key
                            // appears, the message becomes "Missing required properties: rolloutId
                            // variantId".
                            var missing = if (rolloutId == null) " rolloutId" else ""
                            if (variantId == null) {
                                missing = missing + " variantId"
                            }
                            if (missing.isNotEmpty()) {
                                throw IllegalStateException("Missing required properties:" + missing)
                            }
                            builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                        }
                        "templateVersion" -> builder.templateVersion = reader.nextLong()
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                return builder.build()
            }
            else -> ReportJson.parse(reader)
        }
    }

    /**
     * Forwards the event source to the receiver, and the boolean flag plays no part in the call.
     */
    override fun writeValue(p0: EventSource.Receiver, p1: EventSource?, p2: Boolean) {
        p0.receive(p1)
    }

    override fun apply(input: Any?): Any? {
        return when(kind) {
            5 -> {
                // A null list gives null through the safe call, and an empty list gives an empty
                // list.
                val rows = input as List<WorkSpec.WorkInfoPojo>?
                rows?.map { row ->
                    val progressList = row.progress
                    // Only the first progress entry is used, and rows with no progress get
                    // Data.EMPTY.
                    val progress = if (progressList.isNotEmpty()) progressList[0] else Data.EMPTY
                    val id = UUID.fromString(row.id)
                    val initialDelay = row.initialDelay
                    val intervalDuration = row.intervalDuration
                    // An interval of zero marks one-time work with no periodicity; an interval of
                    // 900000 ms with a 300000 ms flex gives PeriodicityInfo(900000, 300000).
                    val periodicityInfo = if (intervalDuration != 0L) {
                        WorkInfo.PeriodicityInfo(intervalDuration, row.flexDuration)
                    } else {
                        null
                    }
                    val state = row.state
                    // Only enqueued work has a next run time.
                    val nextScheduleTime = if (state == WorkInfo.State.ENQUEUED) {
                        // The first argument is true only when the work has already been
                        // attempted, so a row with runAttemptCount 2 gets backoff applied and a
                        // row with 0 does not.
                        WorkSpec.calculateNextRunTime(
                            state == WorkInfo.State.ENQUEUED && row.runAttemptCount > 0,
                            row.runAttemptCount,
                            row.backoffPolicy,
                            row.backoffDelayDuration,
                            row.lastEnqueueTime,
                            row.periodCount,
                            intervalDuration != 0L,
                            initialDelay,
                            row.flexDuration,
                            intervalDuration,
                            row.nextScheduleTimeOverride
                        )
                    } else {
                        // Work in any state other than ENQUEUED reports Long.MAX_VALUE as its next
                        // schedule time.
                        Long.MAX_VALUE
                    }
                    // Tags are put into a new HashSet, so the WorkInfo holds its own set instead
                    // of the row's tag collection.
                    WorkInfo(
                        id, row.state, HashSet(row.tags), row.output, progress, row.runAttemptCount,
                        row.generation, row.constraints, initialDelay, periodicityInfo, nextScheduleTime,
                        row.stopReason
                    )
                }
            }
            8 -> {
                // The report is encoded to a JSON string first, and that string is then turned
                // into UTF-8 bytes.
                input as Report?
                ReportJson.encoder.encode(input).toByteArray(Charset.forName("UTF-8"))
            }
            9 -> {
                input as ProtoMessage
                try {
                    // The buffer is sized to the message's computed size, so ProtoOutput writes
                    // into an array of exactly that length.
                    val protoLength = input.serializedSize(null)
                    val output = ByteArray(protoLength)
                    val protoOutput = ProtoOutput(output, protoLength)
                    input.writeTo(protoOutput)
                    // Leftover space means the message wrote fewer bytes than its size predicted,
                    // and the partly filled array is rejected.
                    if (protoOutput.spaceLeft() != 0) {
                        throw IllegalStateException("Did not write as much data as expected.")
                    } else {
                        output
                    }
                } catch (e: IOException) {
                    // Wraps the checked IOException in an unchecked one so that apply keeps its
                    // plain signature.
                    throw RuntimeException(input.serializingExceptionMessage("byte array"), e)
                }
            }
            else -> B2.b(input as ActivityManager?)
        }
    }

    // The FLAC extractor is only offered when its native library is available.
    // DefaultExtractorsFactory's FLAC extension constructor supplier (private in Media3).
    fun findFlacConstructor(): Constructor<out MediaExtractor>? {
        // Comparing true with the reflective result makes a null or non-Boolean return count as
        // unavailable, while a missing class throws ClassNotFoundException to the caller.
        return when (true
                == Class.forName("androidx.media3.decoder.flac.FlacLibrary").getMethod("isAvailable")
            .invoke(null)) {
            // Looks up the constructor that takes a single primitive int, the extractor flags.
            true -> Class.forName("androidx.media3.decoder.flac.FlacExtractor").asSubclass(MediaExtractor::class.java).getConstructor(Int::class.javaPrimitiveType)
            else -> null
        }
    }

    /**
     * A new array with a new FLAC extractor is built on each call, so separate callers never share
     * extractor state.
     */
    fun defaultExtractors(): Array<MediaExtractor> {
        return arrayOf(FormatExtractor())
    }

    override fun createExtractors(): Array<MediaExtractor> = defaultExtractors()

    /**
     * The URI and response headers have no effect, and the same single-extractor array as the
     * no-argument overload is returned.
     */
    override fun createExtractors(uri: Uri, responseHeaders: Map<String, List<String>>): Array<MediaExtractor> {
        return defaultExtractors()
    }
}
