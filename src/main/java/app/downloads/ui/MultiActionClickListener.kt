/*
 * Click listener with two modes, fixed by its constructor. Mode 0 forwards a PIN key press with
 * the string "5" to ActivityMainNew. Mode 1 opens the rename dialog for the current filename. The
 * values are stored as untyped fields and cast back in onClick.
 */
package app.downloads.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import app.ads.Dialogs
import app.ads.RenameCallback
import com.melrivia.video.downloader.databinding.DialogDownloadBinding
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

private class MultiActionClickListener private constructor(
    val mode: Int,
    val ref: Ref.ObjectRef<*>,
    val host: Any,
    val extra: Any
) : View.OnClickListener {

    constructor(activity: ActivityHost, filename: Ref.ObjectRef<*>, bindingDialog: DialogDownloadBinding) :
            this(1, filename, activity, bindingDialog)

    constructor(currentPin: Ref.ObjectRef<*>, activity: ActivityMainNew, currentPinForCheck: Ref.ObjectRef<*>) :
            this(0, currentPin, currentPinForCheck, activity)

    override fun onClick(view: View?) {
        // Any mode other than 0 takes the rename path. That path reads ref.element at click time,
        // so it must hold a String then.
        when (mode) {

            0 -> {
                val act = extra as ActivityMainNew
                ActivityMainNew.onPinKeyPressed(ref as Ref.ObjectRef<String>, act, host as Ref.ObjectRef<String>, "5")
            }

            else -> Dialogs.showRenameDialog(host as ActivityHost, ref.element as String,
                RenameCallback(ref as Ref.ObjectRef<String>, extra as DialogDownloadBinding))
        }
    }

}
