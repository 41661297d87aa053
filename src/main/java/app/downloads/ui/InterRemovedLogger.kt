/*
 * Logs one analytics event, passed as the shown-callback of the interstitial requested after a
 * file is removed.
 */
package app.downloads.ui

import unnamed.Analytics

object InterRemovedLogger : () -> Unit {
    override fun invoke() {
        Analytics.logEvent(
            "InterVideoRemoved_Shown",
            "",
            "InterShownDetailed"
        )
    }

}
