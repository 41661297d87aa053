package app.dialogs

import androidx.appcompat.app.AlertDialog
import app.ads.Dialogs
import app.downloads.ui.DialogButtonClickListener
import app.downloads.ui.DialogClickListener
import app.downloads.ui.RatingDialogClickListener
import app.downloads.ui.FinishedMenuOrFiveStarClickListener
import com.melrivia.video.downloader.databinding.DialogRateBinding
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import kotlin.jvm.internal.Ref

/**
 * The rate-us dialog: its stars store the rating and close it (five stars also open the store);
 * the callback runs once it is closed.
 */
object RateUsDialog {
    fun rateUsDialog(activity: ActivityMainNew, callback: DialogCallback) {
        val binding = DialogRateBinding.inflate(activity.layoutInflater)
        val dialog = AlertDialog.Builder(activity).setView(binding.root).create()
        val rating = Ref.IntRef()
        binding.ivStar1.setOnClickListener(DialogButtonClickListener(rating, dialog, binding, 2))
        binding.ivStar2.setOnClickListener(RatingDialogClickListener(rating, dialog, binding))
        binding.ivStar3.setOnClickListener(DialogClickListener(rating, dialog, binding, 2))
        binding.ivStar5.setOnClickListener(FinishedMenuOrFiveStarClickListener(rating, activity, dialog, binding, 1))
        dialog.setOnDismissListener { callback.onAction() }
        Dialogs.showDialogSafely(dialog)
    }
}
