/*
 * Handles toolbar taps on the main activity, and the mode picks the action. Mode 0 leaves a
 * focused search field. Mode 1 opens a popup with a single new-tab entry that NewTabMenuListener
 * handles. Any other mode swaps SettingsFragment into the fragment container.
 */
package app.downloads.ui

import android.view.View
import android.widget.PopupMenu
import app.ads.Ads
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import app.ui.listeners.SettingsFragment

class MainToolbarClickListener(
    val activity: ActivityMainNew,
    val mode: Int
) : View.OnClickListener {
    override fun onClick(it: View) {
        when (mode) {
            0 -> {
                // Clears and leaves the search field if it is focused
                if (activity.binding.etSearch.hasFocus()) {
                    activity.binding.etSearch.text.clear()
                    activity.binding.etSearch.clearFocus()

                    // Alpha goes back to 1 while the overlay is hidden, and SearchFocusListener
                    // sets it to 0 again before fading it in.
                    activity.binding.searchOverlay.apply {
                        visibility = View.GONE
                        alpha = 1f
                    }
                }
            }

            1 -> {
                // Popup menu with a "new tab" entry
                val popup = PopupMenu(activity, it)
                popup.menu.add(R.string.new_tab)
                popup.setOnMenuItemClickListener(NewTabMenuListener(activity))
                popup.show()
            }

            else -> {
                // Shows SettingsFragment in the fragment container
                if (!Ads.isBannerLoading) {
                    val transaction = activity.supportFragmentManager.beginTransaction()
                    transaction.replace(R.id.fragment_container, SettingsFragment())
                    transaction.commit()
                }
            }
        }
    }
}
