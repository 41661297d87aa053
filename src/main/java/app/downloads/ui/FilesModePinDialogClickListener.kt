/*
 * One click listener serves three controls, chosen by kind, and each case casts value and owner to
 * the types it needs.
 */
package app.downloads.ui

import android.app.Dialog
import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew.Companion.updatePinIndicators
import app.ads.Dialogs
import io.appmetrica.analytics.AppMetrica
import kotlin.jvm.internal.Ref

class FilesModePinDialogClickListener(
    private val value: java.io.Serializable,
    private val kind: Int,
    private val owner: Any
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            // Kind 0 sets the shared mode reference to 0 and redraws the activity's screen for
            // that mode.
            0 -> {
                val selectedMode = value as Ref.IntRef
                val activity = owner as ActivityMainNew
                selectedMode.element = 0
                ActivityMainNew.updateScreenForMode(selectedMode, activity)
            }

            1 -> {
                val currentPin = value as Ref.ObjectRef<String>
                val activity = owner as ActivityMainNew
                // Kind 1 works as a backspace: the PIN's last character is dropped and the
                // indicators are redrawn, e.g. "123" becomes "12"; an empty PIN is left alone.
                if (currentPin.element.isNotEmpty()) {
                    currentPin.element = currentPin.element.substring(0, currentPin.element.length - 1)
                    updatePinIndicators(activity, currentPin)
                }
            }

            else -> {
                // Any other kind runs the supplied action, reports a click event to AppMetrica and
                // cancels the dialog.
                val onDailymotion = value as () -> Unit
                val dialog: Dialog = owner as androidx.appcompat.app.AlertDialog
                Dialogs.sizeCache // Force init
                onDailymotion()
                val map = HashMap<String, Any>()
                map["Browse Screen"] = "YT_PopUp_DM_Click"
                AppMetrica.reportEvent("Main", map)
                dialog.cancel()
            }
        }
    }
}
