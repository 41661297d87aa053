package app.ui.listeners

import android.view.View
import androidx.appcompat.app.AlertDialog
import app.ads.Dialogs
import com.melrivia.video.downloader.databinding.DialogRateBinding
import kotlin.jvm.internal.Ref

/**
 * The fourth star of the rate-us dialog: stores a rating of 4, redraws the stars and closes the
 * dialog, as the other star listeners do for their counts. [mode] is the caller's variant number.
 */
class RatingStarClickListener(
    private val rating: Ref.IntRef,
    private val dialog: AlertDialog,
    private val binding: DialogRateBinding,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The rating is set before the redraw, so setStarRating draws four stars.
        rating.element = 4
        Dialogs.setStarRating(rating, binding)
        dialog.cancel()
    }
}
