/*
 * Stateless callback that logs the onboarding browse pop-up's got-it button event to Analytics.
 */
package com.melrivia.video.downloader.ui.activities.main

import unnamed.Analytics

object GotItTracker : () -> Unit {
    override fun invoke() {
        Analytics.trackEvent(
            "New Onboarding",
            "PopUp_Browse_GotIt_btn",
            "Main"
        )
    }
}
