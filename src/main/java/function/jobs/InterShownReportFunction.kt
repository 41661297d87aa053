/*
 * Reports an AppMetrica "Main" event with interstitial-shown parameters. It serves as the shown
 * callback for interstitial ads.
 */
package function.jobs

import io.appmetrica.analytics.AppMetrica

val InterShownReportFunction: () -> Unit = {
    AppMetrica.reportEvent(
        "Main",
        mapOf(
            "InterBackFB\\TT\\Inst_Shown" to "",
            "InterShownDetailed" to mapOf("FB/Inst/TT Screen" to "Inter_Shown")
        )
    )
}
