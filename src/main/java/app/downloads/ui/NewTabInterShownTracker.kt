/*
 * A singleton function object that reports an interstitial-shown event to both Analytics and
 * AppMetrica each time it is invoked.
 */
package app.downloads.ui

import app.ads.Analytics
import io.appmetrica.analytics.AppMetrica

object NewTabInterShownTracker : () -> Unit {
    override fun invoke() {
        Analytics.trackEvent("InterNewTab_Shown", "", "InterShownDetailed")
        AppMetrica.reportEvent(
            "Main",
            mapOf(
                "Browse Screen" to "Inter_Shown"
            )
        )
    }
}
