package com.melrivia.video.downloader.ui.activities.main

import android.view.View
import app.ads.Api
import app.ads.Utils
import app.instagram.XvideosParser
import instagram.resolveVideoUrl
import app.webview.BrowserTab
import java.time.Instant
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivityMainNew {
    class TabListener {
        /**
         * Runs the parser off any particular thread and switches to the main thread only to touch
         * the web view and UI; a failed parse re-enables detection and hides the progress button.
         */
        suspend fun parseVideoPage(url: String, amn: ActivityMainNew, currentTab: BrowserTab, tab: BrowserTab) {
            val startedAt = Instant.now().toEpochMilli()
            val parsed = XvideosParser.parseVideo(url)

            if (parsed.isSuccess) {
                withContext(Dispatchers.Main) {
                    // Safe to assert non-null here because this branch runs only when parsing
                    // succeeded.
                    val video = parsed.getOrNull()!!
                    run {
                        // Ignore results for a page the user has already left
                        if (amn.getActiveWebView().url != video.a) return@run

                        val response = Api.ApiResponse("${video.b}.mp4").apply {
                            downloadUrl = video.a
                            title = video.d
                            domain = Utils.formatSecondsHms(video.c)
                            formats = video.e
                                ?.sortedWith(FormatComparator())
                                ?.map { detectedFormat ->
                                    Api.VideoFormat(
                                        height = detectedFormat.b ?: 0,
                                        fileSize = detectedFormat.d?.div(8L) ?: 0L,
                                        videoUrl = video.a,
                                        quality = detectedFormat.c
                                    )
                                }
                                ?.toMutableList()
                                ?: mutableListOf()
                            url = currentTab.cookies
                        }
                        // Cached under the video URL so later lookups for the same page reuse this
                        // response.
                        Api.responseCache[video.a] = response

                        amn.showParsedVideo(
                            video.a,
                            tab,
                            response,
                            startedAt = startedAt
                        )
                    }
                }
                // Returning here skips the failure handling below, which must run only when
                // parsing failed.
                return
            }
            amn.binding.pbWebBtnDownload.visibility = View.GONE
            currentTab.setEnabledDetectedVideoUrl(true)
        }

        suspend fun resolveInBackground(url: String) {
            withContext(Dispatchers.IO) {
                resolveVideoUrl(url)
            }
        }

        suspend fun requestApiResponse(
            amn: ActivityMainNew,
            url: String,
            tab: BrowserTab,
            startedAt: Long,
            currentTab: BrowserTab,
            onUpdate: (View, String) -> Unit
        ) {
            Api.getApiResponse(
                amn.application,
                amn,
                url,
                { response, cookie ->
                    if (amn.getActiveWebView().url == cookie) {
                        val from = response.formats.toString()
                        amn.showParsedVideo(
                            url,
                            tab,
                            response,
                            startedAt = startedAt,
                            streamUrl = response.fileSize
                        )
                    }
                },
                { error ->
                    currentTab.setEnabledDetectedVideoUrl(true)
                    onUpdate(amn.binding.pbWebBtnDownload, error)
                }
            )
        }
    }

}
