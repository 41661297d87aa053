/*
 * One click listener class serves four dialog and PIN actions, picked by mode. The constructor
 * that is used fixes the mode and stores the other values untyped, and onClick casts them back.
 * Mode 0 forwards a PIN key press with the string "6" to ActivityMainNew. Mode 1 closes a dialog
 * and passes the chosen link type to a callback. Mode 2 sets the rating to 1 and redraws the
 * stars. Any other mode submits a rename.
 */
package app.downloads.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melrivia.video.downloader.databinding.DialogRateBinding as RatingDialogBinding
import com.melrivia.video.downloader.databinding.DialogRenameBinding as RenameDialogBinding
import app.ads.Dialogs
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

class DialogButtonClickListener private constructor(
    val mode: Int,
    val state: Any,
    val host: Any,
    val extra: Any
) : View.OnClickListener {

    constructor(dialog: AlertDialog, onOkClick: (String) -> Unit, typeOfLink: Ref.ObjectRef<String>) :
            this(1, typeOfLink, dialog, onOkClick)

    /**
     * The caller picks the mode here, so the argument types must match the casts onClick makes for
     * that mode, or the click throws a ClassCastException.
     */
    constructor(state: Any, dialog: AlertDialog, extra: Any, mode: Int) :
            this(mode, state, dialog, extra)

    constructor(currentPin: Ref.ObjectRef<String>, activity: ActivityMainNew, currentPinForCheck: Ref.ObjectRef<String>) :
            this(0, currentPin, currentPinForCheck, activity)

    override fun onClick(view: View?) {

        when (mode) {

            0 -> {
                val act = extra as ActivityMainNew
                ActivityMainNew.onPinKeyPressed(state as Ref.ObjectRef<String>, act, host as Ref.ObjectRef<String>, "6")
            }

            1 -> {
                val dialog = host as AlertDialog
                val callback = extra as Function1<String, Unit>
                val typeOfLink = state as Ref.ObjectRef<String>
                dialog.cancel()
                // typeOfLink is read when the click happens, so the latest value stored in the
                // shared box is passed.
                callback.invoke(typeOfLink.element)
            }

            2 -> {
                val rating = state as Ref.IntRef
                val dialog = host as AlertDialog
                rating.element = 1
                Dialogs.setStarRating(rating, extra as RatingDialogBinding)
                dialog.cancel()
            }

            else -> {
                val dialogBinding = state as RenameDialogBinding
                val dialog = host as AlertDialog
                val callback = extra as Function1<String, Unit>
                // An empty filename leaves the dialog open and skips the callback.
                if (dialogBinding.etFilename.text.isNotEmpty()) {
                    dialog.cancel()
                    callback.invoke(dialogBinding.etFilename.text.toString())
                }
            }
        }
    }

}
