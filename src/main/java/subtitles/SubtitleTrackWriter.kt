package subtitles

import androidx.media3.common.C

/**
 * The sample state of a subtitle extractor that writes parsed cues as samples (Media3 keeps its own
 * SubtitleExtractor's samples and writer private): every sample is kept, and those written out are
 * listed in [written].
 */
class SubtitleTrackWriter {

    class Sample(val timeUs: Long, val data: ByteArray)

    val samples = ArrayList<Sample>()

    /** The position samples are written from, or C.TIME_UNSET to write all of them. */
    var seekTimeUs: Long = C.TIME_UNSET

    val written = ArrayList<Sample>()

    fun writeSample(sample: Sample) {
        // Appends without checking seekTimeUs or duplicates, so the same sample can be listed
        // twice.
        written.add(sample)
    }
}
