/*
 * Back action that sets the shared mode box to 1 and asks ActivityMainNew to redraw the screen for
 * that mode.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

class PlayerModeBackAction(private val modeRef: Ref.IntRef, private val activity: ActivityMainNew) : () -> Unit {

    override fun invoke() {
        modeRef.element = 1
        ActivityMainNew.updateScreenForMode(modeRef, activity)
    }

}
