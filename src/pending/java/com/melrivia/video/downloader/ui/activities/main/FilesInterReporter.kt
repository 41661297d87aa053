package com.melrivia.video.downloader.ui.activities.main

import androidx.datastore.preferences.protobuf.e_2
import io.appmetrica.analytics.AppMetrica

/**
 * Logs the files interstitial as shown, tagged with the main screen.
 */
class FilesInterReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        e_2.g("InterFiles_Shown", "", "InterShownDetailed", "Main Screen", "Inter_Shown"))
  }
}
