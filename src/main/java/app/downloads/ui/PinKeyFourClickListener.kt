/*
 * Click listener for a pin key that passes both string holders and the activity to
 * ActivityMainNew.onPinKeyPressed with key "4".
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

class PinKeyFourClickListener(
    val first: Ref.ObjectRef<String>,
    val activity: ActivityMainNew,
    val second: Ref.ObjectRef<String>
) : View.OnClickListener {
    override fun onClick(view: View) {
        ActivityMainNew.onPinKeyPressed(first, activity, second, "4")
    }

}
