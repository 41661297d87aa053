package com.melrivia.video.downloader.ui.activities.main

import androidx.datastore.preferences.protobuf.e_2
import io.appmetrica.analytics.AppMetrica

/**
 * Logs the tabs interstitial as shown under the "Main" event, tagged with the main screen.
 */
class InterTabsShownReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        e_2.g("InterTabs_Shown", "", "InterShownDetailed", "Main Screen", "Inter_Shown"))
  }
}
