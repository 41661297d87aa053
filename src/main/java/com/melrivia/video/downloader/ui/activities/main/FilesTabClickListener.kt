package com.melrivia.video.downloader.ui.activities.main

import android.view.View
import kotlin.jvm.internal.Ref

/**
 * A tab of the files screen: sets the shared mode to [index] (0 quick access, 1 files, 2 private
 * vault) and redraws the screen for it.
 */
class FilesTabClickListener(
    private val selectedMode: Ref.IntRef,
    private val index: Int,
    private val activity: ActivityMainNew
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The mode is a shared Ref, so all tab listeners and the screen read one value. It is set
        // before the redraw reads it.
        selectedMode.element = index
        ActivityMainNew.updateScreenForMode(selectedMode, activity)
    }
}
