/*
 * Opens the video player screen under Robolectric with a file's absolute path in the "path" extra,
 * then checks the player attached to its PlayerView: the current item's Uri equals the file's Uri,
 * the playback state has moved past idle, and playWhenReady is set.
 */
package com.melrivia.video.downloader.ui.activities

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.media3.common.Player
import androidx.media3.ui.PlayerView
import androidx.test.core.app.ApplicationProvider
import com.melrivia.video.downloader.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ActivityVideoPlayerTest {
    @Test
    fun startsWithItsPathAndPreparesThePlayer() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // The file holds 100 zero bytes; the checks read only the player's item and state, not
        // decoded video, so the path and the file's existence are all that matter.
        val file = File(context.filesDir, "clip.mp4").apply { writeBytes(ByteArray(100)) }
        val intent = Intent(context, ActivityVideoPlayer::class.java).putExtra("path", file.absolutePath)
        val controller = Robolectric.buildActivity(ActivityVideoPlayer::class.java, intent).setup()
        // Runs what setup posted to the main looper, so that work has happened before the player
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        val player = controller.get().findViewById<PlayerView>(R.id.player_view)!!.player!!
        assertEquals(Uri.fromFile(file), player.currentMediaItem!!.localConfiguration!!.uri)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
        assertTrue(player.playWhenReady)
        controller.pause().stop().destroy()
    }
}
