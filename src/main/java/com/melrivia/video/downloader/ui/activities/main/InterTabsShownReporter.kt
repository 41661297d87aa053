/*
 * Sends an AppMetrica "Main" event whose parameters eventParams builds from the InterTabs_Shown
 * and Main Screen labels.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.eventParams
import io.appmetrica.analytics.AppMetrica

class InterTabsShownReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        eventParams("InterTabs_Shown", "", "InterShownDetailed", "Main Screen", "Inter_Shown"))
  }
}
