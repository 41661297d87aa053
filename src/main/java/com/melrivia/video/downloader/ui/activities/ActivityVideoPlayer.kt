package com.melrivia.video.downloader.ui.activities

import android.Manifest
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import app.callbacks2.ResultHandler
import com.melrivia.video.downloader.R
import java.io.File

/**
 * Plays the video file named by the "path" extra (Utils.openFile starts it). Playback starts once
 * the storage permission is settled: ResultHandler gets the permission result and calls
 * onPermissionsGranted.
 */
class ActivityVideoPlayer : AppCompatActivity() {

    /**
     * Null until the permission settles and again after onDestroy; it keeps a second player from
     * being built.
     */
    private var player: ExoPlayer? = null
    private lateinit var playerView: PlayerView

    /**
     * Registered as a field so it is in place before the activity starts, as the result API
     * requires.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { result -> ResultHandler(0, this).onActivityResult(result) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        playerView = findViewById<PlayerView>(R.id.player_view)!!
        // From Android 13 reading the app's downloads needs no storage permission: the empty
        // request answers an empty map, which ResultHandler counts as granted.
        val permissions = if (Build.VERSION.SDK_INT < 33) {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        } else {
            emptyArray()
        }
        permissionLauncher.launch(permissions)
    }

    fun onPermissionsGranted() {
        // With no path extra nothing plays and the screen stays empty.
        val path = intent.getStringExtra("path") ?: return
        // A repeated permission result leaves the existing player in place.
        if (player != null) return
        val exoPlayer = ExoPlayer.Builder(this).build()
        playerView.player = exoPlayer
        exoPlayer.setMediaItem(MediaItem.fromUri(Uri.fromFile(File(path))))
        exoPlayer.prepare()
        exoPlayer.playWhenReady = true
        player = exoPlayer
    }

    override fun onStop() {
        super.onStop()
        // The player is paused, not released, so it keeps its position while the screen is hidden.
        player?.pause()
    }

    override fun onDestroy() {
        // Releasing frees the player's codecs and threads; null marks it as gone.
        player?.release()
        player = null
        super.onDestroy()
    }
}
