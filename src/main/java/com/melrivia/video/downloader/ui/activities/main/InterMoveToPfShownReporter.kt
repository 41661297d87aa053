/*
 * Reports one "Main" analytics event that marks InterMoveToPF and a general interstitial as shown,
 * with the detail "Download Screen".
 */
package com.melrivia.video.downloader.ui.activities.main

import io.appmetrica.analytics.AppMetrica

object InterMoveToPfShownReporter
    : () -> Unit {
    override fun invoke() {
        AppMetrica.reportEvent(
            "Main",
            mapOf(
                "InterMoveToPF_Shown" to
                        "",
                "InterShownDetailed" to
                        "Download Screen",
                "Inter_Shown" to ""
            )
        )
    }
}
