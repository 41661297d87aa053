/*
 * Callback that takes a Boolean and ignores it, then sets the shared mode box to 1 and redraws the
 * screen for that mode.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

class PlayerModePermissionCallback(private val modeRef: Ref.IntRef, private val activity: ActivityMainNew) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        modeRef.element = 1
        ActivityMainNew.updateScreenForMode(modeRef, activity)
    }

}
