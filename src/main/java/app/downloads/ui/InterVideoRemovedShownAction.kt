/*
 * Logs an analytics event when the interstitial offered after a video removal is shown.
 */
package app.downloads.ui

import unnamed.Analytics

object InterVideoRemovedShownAction : () -> Unit {
    override fun invoke() {
        Analytics.logEvent(
            "InterVideoRemoved_Shown",
            "",
            "InterShownDetailed"
        )
    }
}
