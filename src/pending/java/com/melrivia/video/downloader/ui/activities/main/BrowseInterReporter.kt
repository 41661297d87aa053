package com.melrivia.video.downloader.ui.activities.main

import androidx.datastore.preferences.protobuf.e_2
import io.appmetrica.analytics.AppMetrica

/**
 * Same event and screen tag as BrowseTabInterReporter.
 */
class BrowseInterReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        e_2.g("InterNewTab_Shown", "", "InterShownDetailed", "Browse Screen", "Inter_Shown"))
  }
}
