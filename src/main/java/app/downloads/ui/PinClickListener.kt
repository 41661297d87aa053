/*
 * Forwards a PIN keypad tap to ActivityMainNew.onPinKeyPressed with one fixed digit per key.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

/**
 * The Ref.ObjectRef holders let this listener and the activity work on the same entered-PIN and
 * check-PIN strings, not on copies.
 */
class PinClickListener(
    val currentPin: Ref.ObjectRef<String>,
    val activity: ActivityMainNew,
    val currentPinForCheck: Ref.ObjectRef<String>,
    val key: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Selects the digit this key enters: 0 enters "1", anything else enters "8"
        when (key) {
            0 ->                 ActivityMainNew.onPinKeyPressed(currentPin, activity, currentPinForCheck, "1")

            else -> ActivityMainNew.onPinKeyPressed(currentPin, activity, currentPinForCheck, "8")
        }
    }

}
