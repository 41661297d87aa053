/*
 * Handles clicks on browser toolbar buttons, with the behavior chosen by the action code fixed at
 * construction. Code 0 opens a three-item popup menu, code 1 handles the download button, and any
 * other code hides the keyboard. For code 1, the host of the current tab's URL picks the path: a
 * host containing "youtube" shows the help dialog with three launcher actions, and any other host
 * shows a loading dialog with a dismiss button. When AdFlags reports domain errors, an analytics
 * event naming the host is logged before either dialog.
 */
package app.downloads.ui

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.Button
import android.widget.PopupMenu
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.OpenFacebookAction
import com.melrivia.video.downloader.ui.activities.main.InstagramLauncher
import com.melrivia.video.downloader.ui.activities.main.OpenDailymotionAction
import app.ads.AdFlags
import app.ads.Dialogs
import app.ads.AlertDialogCancelClickListener
import unnamed.Analytics
import app.ads.FileUtils
import androidx.appcompat.app.AlertDialog
import com.melrivia.video.downloader.databinding.DialogBtnDownloadLoadingBinding

class BrowserButtonClickListener(private val activity: ActivityMainNew, private val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        // Codes are only compared for equality, so any value other than 0 or 1 (for example 2 or
        // -1) falls through to the keyboard branch.
        when (action) {
            0 -> {
                // The three items are handled by BrowserMenuItemClickListener, which receives the
                // activity.
                PopupMenu(activity, view).also {
                    it.menu.add(R.string.home)
                    it.menu.add(R.string.refresh)
                    it.menu.add(activity.getString(R.string.copy_link))
                    it.setOnMenuItemClickListener(
                        BrowserMenuItemClickListener(
                            activity
                        )
                    )
                }.show()
            }

            1 -> {
                if (AdFlags.hasDomainErrors()) {
                    // Falls back to the full URL when extractHost returns null, and to an empty
                    // string when the URL is null too, so the event label is never null.
                    val host: String =
                        FileUtils.extractHost(activity.currentBrowserTab().url)
                            ?: activity.currentBrowserTab().url
                            ?: ""
                    Analytics.logEvent(
                        "DomainURL_GreyLoad_btn",
                        host,
                        "Domain Errors"
                    )
                }
                // The same fallback is computed again because the host variable above exists only
                // inside the domain-error branch. The match ignores case, so "M.YOUTUBE.COM" also
                // takes this path.
                if ((FileUtils.extractHost(activity.currentBrowserTab().url)
                        ?: activity.currentBrowserTab().url
                        ?: "").contains(
                        "youtube",
                        ignoreCase = true
                    )
                ) {
                    Dialogs.showYoutubeHelpDialog(
                        activity,
                        InstagramLauncher(
                            activity
                        ), OpenFacebookAction(
                            activity
                        ), OpenDailymotionAction(
                            activity
                        )
                    )
                } else {
                    run {
                        // Inflated with a null parent and attachToParent false, because setView
                        // below makes the dialog the view's parent.
                        val loadingDialogBinding =
                            DialogBtnDownloadLoadingBinding.inflate(
                                activity.layoutInflater, null,
                                false
                            )
                        val btnGotIt: Button = loadingDialogBinding.bGotIt
                        val alertDialog: AlertDialog =
                            AlertDialog.Builder(activity).setView(loadingDialogBinding.root)
                                .create()
                        // The listener is given this dialog instance and code 0, which ties the
                        // button to this dialog.
                        val clickListener: View.OnClickListener =
                            AlertDialogCancelClickListener(alertDialog, 0)
                        btnGotIt.setOnClickListener(clickListener)
                        // Showing a dialog on a finishing activity's window can throw, so the
                        // dialog is dropped unshown in that case.
                        if (!activity.isFinishing) {
                            Dialogs.showDialogSafely(alertDialog)
                            // A transparent ColorDrawable, so only the inflated layout's
                            // own background is visible.
                            alertDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                        }
                        null
                    }
                }
            }

            else -> {
                FileUtils.hideKeyboard(activity)
            }
        }
    }

}
