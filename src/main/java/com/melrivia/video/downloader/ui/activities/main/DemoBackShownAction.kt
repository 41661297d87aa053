/*
 * Does the same work as DemoBackAdEventAction without the remote-config read: lowers
 * Ads.clickCount by two, reports InterDemoSystemBack_Shown for Main Screen, and saves
 * ad_shown_home_demo as true in "prefs".
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import android.content.Context
import app.ads.eventParams
import io.appmetrica.analytics.AppMetrica

class DemoBackShownAction(
    private val activity: ActivityMainNew,
) : () -> Unit {
  override fun invoke() {
    Ads.clickCount -= 2
    AppMetrica.reportEvent(
        "Main",
        eventParams("InterDemoSystemBack_Shown", "", "InterShownDetailed", "Main Screen", "InterShown"))
    activity.run {
      getSharedPreferences("prefs", Context.MODE_PRIVATE)
          .edit()
          .putBoolean("ad_shown_home_demo", true)
          .apply()
    }
  }
}
