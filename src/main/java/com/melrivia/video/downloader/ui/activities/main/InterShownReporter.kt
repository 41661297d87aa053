/*
 * Passes the Inter_Shown and InterShownDetailed labels to Analytics.report on each invocation.
 */
package com.melrivia.video.downloader.ui.activities.main

import unnamed.Analytics

class InterShownReporter : () -> Unit {
  override fun invoke() {
    Analytics.report("Inter_Shown", "", "InterShownDetailed")
  }
}
