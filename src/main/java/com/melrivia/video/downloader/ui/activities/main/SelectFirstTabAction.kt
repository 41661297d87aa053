/*
 * Callback that asks the activity to select the tab at index zero.
 */
package com.melrivia.video.downloader.ui.activities.main

class SelectFirstTabAction(private val activity: ActivityMainNew) : () -> Unit {
    override fun invoke() {
        activity.selectTab(0)
    }
}
