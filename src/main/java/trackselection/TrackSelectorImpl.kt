package trackselection

import androidx.media3.common.TrackGroup
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

/**
 * The audio-track candidates that DefaultTrackSelector builds for each track group (Media3 keeps its
 * own AudioTrackInfo package-private).
 */
object TrackSelectorImpl {

    /** The selector's parameters. */
    class SelectionParameters(val parameters: DefaultTrackSelector.Parameters)

    /** One track of a group as an audio candidate, with the renderer's support flags for it. */
    class AudioCandidate(
        val rendererIndex: Int,
        val group: TrackGroup,
        val trackIndex: Int,
        val parameters: SelectionParameters,
        val formatSupport: Int,
    ) {
        /**
         * Read once when the candidate is built, so a trackIndex outside the group's formats fails
         * here.
         */
        val format = group.getFormat(trackIndex)
    }
}
