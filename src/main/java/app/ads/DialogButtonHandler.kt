/*
 * Click listener that closes a dialog and runs a callback, in an order fixed by the constructor
 * that built it.
 */
package app.ads

import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialog
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class DialogButtonHandler private constructor(
    // 0 runs the callback and then cancels; any other mode dismisses first
    val mode: Int,
    val dialog: AppCompatDialog,
    val callback: () -> Unit
) : View.OnClickListener {

    /**
     * Takes an onCancel action and fixes mode 1.
     */
    constructor(dialog: AlertDialog, onCancel: ActivityMainNew.Actions.OnCancel) : this(1, dialog, onCancel)

    /**
     * Uses mode 0, and the wrapper discards whatever callback returns so that it fits the () ->
     * Unit type.
     */
    constructor(callback: () -> Any?, dialog: AppCompatDialog) : this(0, dialog, { callback() })

    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                callback()
                dialog.cancel()
            }
            else -> {
                dialog.dismiss()
                callback()
            }
        }
    }
}
