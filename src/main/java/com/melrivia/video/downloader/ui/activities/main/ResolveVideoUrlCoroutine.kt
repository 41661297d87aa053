package com.melrivia.video.downloader.ui.activities.main

/**
 * A sexvid page: resolves its video URL in the background.
 */
class ResolveVideoUrlCoroutine(private val url: String) {
    /**
     * Only the URL is passed on; no tab is touched here.
     */
    suspend fun run() {
        ActivityMainNew.TabListener().resolveInBackground(url)
    }
}
