/*
 * Click listener with two modes, chosen by its constructor. Mode 0 forwards the PIN key "7" to
 * ActivityMainNew. Mode 1 sets the rating to 2, redraws the stars from the dialog binding, and
 * closes the dialog.
 */
package app.downloads.ui

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melrivia.video.downloader.databinding.DialogRateBinding as RatingDialogBinding
import app.ads.Dialogs
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * state is typed Serializable because both Ref.IntRef and Ref.ObjectRef in the Kotlin runtime
 * implement it.
 */
class RatingDialogClickListener private constructor(
    val mode: Int,
    val state: Serializable,
    val host: Any,
    val extra: Any
) : View.OnClickListener {

    constructor(rating: Ref.IntRef, dialog: AlertDialog, bindingDialog: RatingDialogBinding) :
            this(1, rating, dialog, bindingDialog)

    constructor(currentPin: Ref.ObjectRef<String>, activity: ActivityMainNew, currentPinForCheck: Ref.ObjectRef<String>) :
            this(0, currentPin, currentPinForCheck, activity)

    override fun onClick(view: View?) {

        when (mode) {
            0 -> {
                ActivityMainNew.onPinKeyPressed(state as Ref.ObjectRef<String>,
                    extra as ActivityMainNew,
                    host as Ref.ObjectRef<String>, "7")
            }

            else -> {
                val rating = state as Ref.IntRef
                val dialog = host as AlertDialog
                // The box is set before it is passed to setStarRating, and it keeps the value 2
                // for whoever shares it.
                rating.element = 2
                Dialogs.setStarRating(rating, extra as RatingDialogBinding)
                dialog.cancel()
            }
        }
    }

}
