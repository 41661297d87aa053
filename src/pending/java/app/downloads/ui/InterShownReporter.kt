package app.downloads.ui

import androidx.datastore.preferences.protobuf.e_2
import io.appmetrica.analytics.AppMetrica

/**
 * Invoked with no arguments, so it can be passed wherever a () -> Unit callback is expected.
 */
object InterShownReporter : () -> Unit {
    override fun invoke() {
		AppMetrica.reportEvent("Main",
		   e_2.g("InterNewTab_Shown", "",
               "InterShownDetailed", "Browse Screen",
               "Inter_Shown"))
	}
}
