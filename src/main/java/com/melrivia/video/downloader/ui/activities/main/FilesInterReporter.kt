/*
 * Sends an AppMetrica "Main" event with eventParams built from InterFiles_Shown and the Main
 * Screen label.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.eventParams
import io.appmetrica.analytics.AppMetrica

class FilesInterReporter : () -> Unit {
  override fun invoke() {
    AppMetrica.reportEvent(
        "Main",
        eventParams("InterFiles_Shown", "", "InterShownDetailed", "Main Screen", "Inter_Shown"))
  }
}
