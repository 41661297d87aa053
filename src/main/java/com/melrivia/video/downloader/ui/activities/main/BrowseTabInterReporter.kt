/*
 * Sends the same AppMetrica "Main" event as BrowseInterReporter, with eventParams built from
 * InterNewTab_Shown and Browse Screen.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.eventParams
import io.appmetrica.analytics.AppMetrica

class BrowseTabInterReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        eventParams("InterNewTab_Shown", "", "InterShownDetailed", "Browse Screen", "Inter_Shown"))
  }
}
