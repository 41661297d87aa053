package com.melrivia.video.downloader.ui.activities.main

import androidx.datastore.preferences.protobuf.e_2
import io.appmetrica.analytics.AppMetrica

/**
 * Logs the new-tab interstitial as shown, tagged with the browse screen.
 */
class BrowseTabInterReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        e_2.g("InterNewTab_Shown", "", "InterShownDetailed", "Browse Screen", "Inter_Shown"))
  }
}
