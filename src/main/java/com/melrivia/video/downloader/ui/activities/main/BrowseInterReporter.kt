/*
 * Sends an AppMetrica "Main" event whose parameters eventParams builds from the InterNewTab_Shown
 * and Browse Screen labels.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.eventParams
import io.appmetrica.analytics.AppMetrica

class BrowseInterReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        eventParams("InterNewTab_Shown", "", "InterShownDetailed", "Browse Screen", "Inter_Shown"))
  }
}
