package app.ui.listeners

import android.media.MediaPlayer
import android.widget.VideoView

/**
 * Runs the given action once the preview VideoView's player is prepared.
 */
class VideoPreparedListener(
    private val videoView: VideoView,
    private val onPrepared: (MediaPlayer) -> Unit
) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(mp: MediaPlayer) {
        // Passes the prepared player on; the action decides what to do with it.
        onPrepared.invoke(mp)
    }
}
