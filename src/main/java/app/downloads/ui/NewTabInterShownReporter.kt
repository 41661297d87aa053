/*
 * A singleton no-argument callback that reports to AppMetrica that the new-tab interstitial was
 * shown on the browse screen.
 */
package app.downloads.ui

import app.ads.eventParams
import io.appmetrica.analytics.AppMetrica

object NewTabInterShownReporter : () -> Unit {
    override fun invoke() {
		AppMetrica.reportEvent("Main",
		   eventParams("InterNewTab_Shown", "",
               "InterShownDetailed", "Browse Screen",
               "Inter_Shown"))
	}
}
