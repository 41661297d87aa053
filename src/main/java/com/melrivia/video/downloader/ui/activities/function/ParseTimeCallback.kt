package com.melrivia.video.downloader.ui.activities.function

import app.ads.Api.ApiResponse
import io.appmetrica.analytics.AppMetrica
import java.time.Instant

/**
 * Success callback that shows the result first and then reports the parse duration, measured from
 * the given start time in epoch millis.
 */
class ParseTimeCallback(
    private val function: ActivityFunction,
    private val startTime: Long
) : (ApiResponse) -> Unit {
    override fun invoke(response: ApiResponse) {
        // The end time is taken before showApiResult, so UI work is not counted in the elapsed
        // time.
        val endTime = Instant.now().toEpochMilli()
        function.showApiResult(
            response,
            response.downloadUrl,
            DownloadDialogForEnteredLink(function, response)
        )
        val toolName = function.getToolName()
        val elapsed = endTime - startTime
        // Parsing duration bucket reported to analytics
        val bucket = when {
            elapsed < 2000L -> "0-2sec"
            elapsed < 5000L -> "2-5sec"
            elapsed < 10000L -> "5-10sec"
            else -> "10andMore"
        }
        AppMetrica.reportEvent("Parsing Time", mapOf(toolName to bucket))
    }
}

/**
 * Reports how long a video lookup took, from startTime to endTime (epoch millis), under the tool
 * name, in the same buckets as ParseTimeCallback.
 */
fun reportParsingTime(startTime: Long, endTime: Long, toolName: String) {
    val elapsed = endTime - startTime
    val bucket = when {
        elapsed < 2000L -> "0-2sec"
        elapsed < 5000L -> "2-5sec"
        elapsed < 10000L -> "5-10sec"
        else -> "10andMore"
    }
    AppMetrica.reportEvent("Parsing Time", mapOf(toolName to bucket))
}
