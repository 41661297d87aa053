/*
 * Turns an ExoPlayer becoming ready into a coroutine result. When playback reaches the ready
 * state, it reads the duration, detaches and releases the player, and resumes the continuation
 * with that duration.
 */
package app.ads;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import kotlin.coroutines.Continuation;

public final class PlayerDurationListener implements Player.Listener {
    public final ExoPlayer player;
    public final Continuation<Long> continuation;

    public PlayerDurationListener(ExoPlayer player, Continuation<Long> continuation) {
        this.player = player;
        this.continuation = continuation;
    }

    @Override
    public final void onPlaybackStateChanged(int playbackState) {
        // State 3 is the ready state, when the duration is known
        if (playbackState == Player.STATE_READY) {
            ExoPlayer exoPlayer = this.player;
            long duration = exoPlayer.getDuration();
            // The duration is read before release, and removing the listener stops later state
            // changes from resuming the continuation a second time.
            exoPlayer.removeListener(this);
            exoPlayer.release();
            this.continuation.resumeWith(Long.valueOf(duration));
        }
    }
}
