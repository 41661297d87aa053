/*
 * Start callback of the tracked dialog that reports which site's popup started a download to
 * AppMetrica, then passes the path to fetchSiteData.
 */
package com.melrivia.video.downloader.ui.activities.function

import io.appmetrica.analytics.AppMetrica

class ReportDownloadStartAndFetch(
    private val activity: ActivityFunction
) : (String, Boolean) -> Unit {
    override fun invoke(absolutePath: String, isResizable: Boolean) {
        val site = activity.intent.getStringExtra("site")
        // A missing or unlisted site extra falls to the generic event; for example, "tiktok"
        // yields PopUpDetectTT_Download_Start.
        val event = when (site) {
            "facebook" -> "PopUpDetectFB_Download_Start"
            "instagram" -> "PopUpDetectInst_Download_Start"
            "tiktok" -> "PopUpDetectTT_Download_Start"
            else -> "PopUpDetectUrl_Download_Start"
        }
        AppMetrica.reportEvent("Main", hashMapOf<String, Any>("PopUp Detect" to event))
        fetchSiteData(activity, absolutePath)
    }
}
