/*
 * Stateless callback that logs the onboarding browse pop-up being shown to Analytics.
 */
package com.melrivia.video.downloader.ui.activities.main

import unnamed.Analytics

object PopupBrowseShownTracker : () -> Unit {
    override fun invoke() {
        Analytics.trackEvent(
            "New Onboarding",
            "PopUp_Browse_Shown",
            "Main"
        )
    }
}
