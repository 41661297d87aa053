/*
 * Turns a successful M3U8 parse into an ApiResponse and caches it under the video URL. It marks
 * the detected tab in the activity's link history and asks the activity to show the video for the
 * pending tab. It must run on the main thread, as its caller ensures.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Api
import app.ads.Api.ApiResponse
import app.ads.Api.VideoFormat
import app.ads.Utils
import app.instagram.M3U8Result as M3u8Result
import strings.toSafeFileName as sanitizeFileName
import app.webview.BrowserTab

fun saveParsedVideoInfoCoroutine(
    result: Result<M3u8Result>,
    activity: ActivityMainNew,
    detectedTab: BrowserTab,
    pendingTab: BrowserTab,
    parsingStartedAt: Long
) {
    // A failed result makes getOrNull return null, and the !! then throws, so callers pass only
    // successes.
    val videoInfo =
        result.getOrNull()!!

    val apiResult = ApiResponse(
        filename =
            videoInfo.title
                .sanitizeFileName()
    )

    apiResult.downloadUrl =
        videoInfo.url

    // The duration is divided by 1000 before formatting; for example, 125000 becomes 125.
    apiResult.duration =
        Utils.formatSecondsHms(
            seconds =
                videoInfo.duration /
                        1000
        )

    apiResult.thumbnailUrl =
        videoInfo.thumbUrl

    // Formats are sorted before mapping so the list runs from highest to lowest quality. A missing
    // resolution becomes height 0 and a missing file size counts as 0. Null formats yield an empty
    // list.
    apiResult.formats = videoInfo.formats
        ?.sortedWith(
            QualityDescendingComparator()
        )
        ?.map {
            VideoFormat(
                height =
                    it.resolution
                        ?: 0,
                size = (
                        it.fileSize
                            ?: 0L
                        ) / 8,
                url = it.url,
                formatId =
                    it.format
            )
        }
        ?.toMutableList()
        ?: ArrayList()

    // The response is cached only after all fields are set, so readers of the cache see it
    // complete.
    Api.responseCache[videoInfo.url] =
        apiResult

    activity.linkHistory[
        detectedTab
    ] = true

    activity.showParsedVideo(
        currentUrl =
            videoInfo.url,
        tab = pendingTab,
        response = apiResult,
        fromBackendApi = true,
        fromYoutubeDl = true,
        parsingStartedAt =
            parsingStartedAt
    )
}
