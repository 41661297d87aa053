/*
 * Runs an M3U8 parse of a detected URL, reports how long it took, and passes a successful result
 * on. It switches to the main dispatcher for every view change and for the save step. The parse
 * and the analytics call run on the caller's context. On failure it hides the download progress
 * bar and sets enabledDetectedVideoUrl on the detected tab back to true.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.view.View
import app.ads.Utils
import app.instagram.M3U8Parser
import app.webview.BrowserTab
import io.appmetrica.analytics.AppMetrica
import java.time.Instant
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun onM3u8VideoUrlCoroutine(
    url: String,
    pageTitle: String,
    activity: ActivityMainNew,
    detectedTab: BrowserTab,
    pendingTab: BrowserTab
) {
    val parsingStartedAt = Instant.now().toEpochMilli()

    val parsed
            = M3U8Parser(url, pageTitle)

    if (parsed.isSuccess) {
        withContext(Dispatchers.Main) {
            with(activity.binding) {
                pbWebBtnDownload.visibility =
                    View.VISIBLE
            }
        }

        // The end time is read after the switch to Main, so the measured time includes that hop.
        val parsingFinishedAt =
            Instant
                .now()
                .toEpochMilli()

        // Report the parsing duration, bucketed, keyed by the page host
        AppMetrica.reportEvent(
            "Parsing Time",
            mapOf(
                (Utils.extractHost(url)
                    ?: url) to when {
                    // The buckets are checked in order against elapsed milliseconds; for example,
                    // 3400 ms fails the 2000 test, passes 5000 and gives "2-5sec".
                    parsingFinishedAt -
                            parsingStartedAt <
                            2.seconds.inWholeMilliseconds ->
                        "0-2sec"

                    parsingFinishedAt -
                            parsingStartedAt <
                            5.seconds.inWholeMilliseconds ->
                        "2-5sec"

                    parsingFinishedAt -
                            parsingStartedAt <
                            10.seconds.inWholeMilliseconds ->
                        "5-10sec"

                    else ->
                        "10andMore"
                }
            )
        )

        // The Result itself is handed on, so the save step must only be reached on the success
        // branch.
        withContext(
            Dispatchers.Main
        ) {
            saveParsedVideoInfoCoroutine(
                result = parsed,
                activity = activity,
                detectedTab = detectedTab,
                pendingTab = pendingTab,
                parsingStartedAt =
                    parsingStartedAt
            )
        }
    } else {
        withContext(Dispatchers.Main) {
            with(activity.binding) {
                pbWebBtnDownload.visibility =
                    View.GONE
            }
        }

        detectedTab.enabledDetectedVideoUrl =
            true
    }
}
