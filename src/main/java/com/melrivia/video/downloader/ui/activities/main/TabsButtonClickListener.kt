package com.melrivia.video.downloader.ui.activities.main

import android.view.View

/**
 * The tab-count buttons of the main screen (toolbar and bottom bar): kind 2 opens the tab grid.
 */
class TabsButtonClickListener(private val kind: Int, private val activity: ActivityMainNew) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Any other kind is ignored, so only kind 2 reacts to taps.
            2 -> activity.showTabsList()
        }
    }
}
