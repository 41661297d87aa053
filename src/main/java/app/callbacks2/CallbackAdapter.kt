/*
 * Routes Media3, consent form, activity result and AppMetrica function callbacks to the single
 * object captured in reference. Where one interface is shared, type picks the branch. Each method
 * casts reference, and usually its argument, to the type it expects. The type and reference chosen
 * at construction must therefore match the interface being called, or the cast throws. The FLAC
 * seek converter and the audio candidate factory are plain public methods that callers reach
 * directly. The instance holds only its two constructor values.
 */
package app.callbacks2

import android.app.Activity
import android.app.usage.UsageStatsManager
import android.location.LocationManager

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.media3.common.Player
import androidx.media3.common.TrackGroup as TrackSet
import androidx.media3.common.text.Cue
import androidx.media3.common.util.ListenerSet
import androidx.media3.common.util.Util as MediaUtils
import androidx.media3.extractor.FlacStreamMetadata as StreamMetadata

import analytics.AnalyticsCallbacks

import com.melrivia.video.downloader.ui.activities.ActivitySplash
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError as ConsentError

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable
import io.appmetrica.analytics.impl.B2
import io.appmetrica.analytics.impl.d2_2

import app.ui.listeners.SettingsFragment

import com.google.common.collect.ImmutableList as FixedList
import com.google.common.collect.ImmutableList as ReadOnlyList

import trackselection.TrackSelectorImpl

/**
 * Adapter that forwards several callback interfaces to the captured [reference];
 * [type] selects the branch where one interface serves more than one caller.
 */
class CallbackAdapter(
    val type: Int,
    val reference: Any,
) : DoubleFunction,
    ListenerSet.Event<Any>,
    ConsentForm.OnConsentFormDismissedListener,
    ActivityResultCallback<Any?>,
    FunctionWithThrowable<Any?, Any?> {

    /**
     * Converts a time in microseconds to a sample index. For example, with sampleRate 44100,
     * 2,000,000 us gives 88200. Multiplying before dividing keeps fractions of a second.
     */
    // BinarySearchSeeker's SeekTimestampConverter for FLAC streams (the interface is protected in Media3).
    fun timeUsToTargetTime(timeUs: Long): Long {
        val config = reference as StreamMetadata
        val sample = timeUs * config.sampleRate / 1000000L
        // Clamps to the valid index range, so negative times map to sample 0 and times past the
        // end map to the last sample, totalSamples - 1.
        return MediaUtils.constrainValue(sample, 0L, config.totalSamples - 1L)
    }

    override fun apply(input: Any?): Any? {
        // Type 8 passes reference and the input, cast to UsageStatsManager, to B2.c. Every other
        // type treats reference as r_2 and the input as a LocationManager, calls r_2.a and returns
        // whatever that call returns.
        return when (type) {
            8 -> B2.c(reference as d2_2, input as UsageStatsManager)
            else -> io.appmetrica.analytics.location.impl.r_2.a(
                reference as io.appmetrica.analytics.location.impl.r_2,
                input as LocationManager,
            )
        }
    }

    override fun onActivityResult(targetInfo: Any?) {
        when (type) {
            6 -> {
                val fragment = reference as SettingsFragment
                val result = targetInfo as Map<*, *>
                // An empty map also opens the download path settings. Only a non-empty map holding
                // at least one false value stops it.
                if (result.isNotEmpty()) {
                    // Continue only when every requested permission was granted.
                    if (result.all { it.value as Boolean }) {
                        fragment.openDownloadPathSettings()
                    }
                } else {
                    fragment.openDownloadPathSettings()
                }
            }

            else -> {
                val activity = reference as ActivityMainNew
                val result = targetInfo as ActivityResult
                // Switching to tab 0 needs both the OK result code and this exact action string. A
                // cancelled result or a null data intent leaves the current tab alone.
                if (result.resultCode == Activity.RESULT_OK &&
                    result.data?.action == "com.melrivia.video.downloader.ACTION_NOTIFICATION_OPEN_DOWNLOADS"
                ) {
                    activity.selectTab(0)
                }
            }
        }
    }

    /**
     * Builds one AudioCandidate per track of the group, in track order, pairing track i with
     * support[i] and the captured selection parameters. support needs at least group.length
     * entries.
     */
    fun create(
        rendererIndex: Int,
        group: TrackSet,
        support: IntArray,
    ): ReadOnlyList<*> {
        val parameters = reference as TrackSelectorImpl.SelectionParameters
        val builder = FixedList.Builder<TrackSelectorImpl.AudioCandidate>()
        for (i in 0 until group.length) {
            builder.add(TrackSelectorImpl.AudioCandidate(rendererIndex, group, i, parameters, support[i]))
        }
        return builder.build()
    }

    override fun onConsentFormDismissed(error: ConsentError?) {
        val activity = reference as ActivitySplash
        // Every dismissal clears progressStopped, whether or not a ConsentError was passed.
        activity.progressStopped = false
    }

    override fun invoke(targetInfo: Any) {
        // Type 1 delivers the captured list to the listener as cues. Any other type calls
        // onPlaybackNotice on an AnalyticsCallbacks target.
        when (type) {
            1 -> {
                val list = reference as List<*>
                (targetInfo as Player.Listener).onCues(list as List<Cue>)
            }

            else -> (targetInfo as AnalyticsCallbacks).onPlaybackNotice()
        }
    }

    override fun transform(param: Double): Double {
        val function = reference as RgbSpace
        // Encodes first, then clamps the encoded value to [minValue, maxValue]. With bounds 0 and
        // 1, an encoded 1.3 returns 1.0.
        val input = function.encodeFunction.transform(param)
        return input.coerceIn(function.minValue, function.maxValue)
    }
}
