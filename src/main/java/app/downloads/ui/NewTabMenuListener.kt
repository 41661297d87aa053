/*
 * Handles the tab popup menu. Only the item titled with the new tab string is handled and returns
 * true; any other item returns false and is left unconsumed.
 */
package app.downloads.ui

import android.widget.PopupMenu
import android.view.MenuItem
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.NoOpCallback
import app.ads.Ads

/**
 * Listener for the popup menu of the New Tab item.
 */
class NewTabMenuListener(
    private val activity: ActivityMainNew
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        if (item.title == activity.getString(R.string.new_tab)) {
            // Both search fields are cleared before the tab is added. Then an interstitial is
            // offered, the tabs are refreshed and the current tab is selected.
            activity.binding.etWebSearchAndTitle.text.clear()
            activity.binding.etSearch.text.clear()
            activity.addTab(null, false)
            Ads.showInterstitial(activity, false, false, false, callbackShown = NoOpCallback())
            activity.refreshTabs()
            activity.selectTab(activity.currentTab)
            return true
        }
        return false
    }

}
