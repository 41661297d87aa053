package com.melrivia.video.downloader.ui.activities.main

import app.webview.BrowserTab

/**
 * "Continue" in the paused dialog: the tab's page runs again.
 */
class ResumeAction(private val tab: BrowserTab) : () -> Unit {
    override fun invoke() {
        // Only this tab resumes; the other tabs keep their state.
        tab.onResume()
    }
}
