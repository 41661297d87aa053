/*
 * On each call, lowers the shared Ads.clickCount by two, reports an InterDemoSystemBack_Shown
 * event for the Main Screen, and stores ad_shown_home_demo as true in the activity's private
 * "prefs" file.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.ads.Ads
import android.content.Context
import app.ads.eventParams
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.appmetrica.analytics.AppMetrica

class DemoBackAdEventAction(
    private val activity: ActivityMainNew,
) : () -> Unit {
  override fun invoke() {
    FirebaseRemoteConfig.getInstance().getBoolean("ad_v1_inter")
    Ads.clickCount -= 2
    AppMetrica.reportEvent(
        "Main",
        eventParams("InterDemoSystemBack_Shown", "", "InterShownDetailed", "Main Screen", "InterShown"))
    activity.run {
      // apply() commits to memory at once and writes to disk in the background.
      getSharedPreferences("prefs", Context.MODE_PRIVATE)
          .edit()
          .putBoolean("ad_shown_home_demo", true)
          .apply()
    }
  }
}
