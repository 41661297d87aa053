/*
 * Handles the editor action of the main search field. It hides the keyboard, opens a search,
 * passes the tab URL to Ads.onUrlOpened when it is not null, and clears the field. It always
 * returns true, so the action counts as handled.
 */
package app.downloads.ui

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import app.ads.Ads
import app.ads.AdFlags
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.NoOpCallback
import kotlin.jvm.internal.Ref
import unnamed.Analytics

class SearchEditorActionListener(
    val activity: ActivityMainNew,
    val firstSearchClick: Ref.BooleanRef
) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        Utils.hideKeyboard(activity)
        // With text, the typed query is read before the field is cleared. With no text, the
        // overlay is hidden and openSearch gets the text of the already empty field.
        if (activity.binding.etSearch.text.isNotEmpty()) {
            Analytics.sendEvent("Main Screen", "Enter_search_btn", "Main")
            activity.openSearch(null, activity.binding.etSearch.text.toString())
            val url = activity.currentBrowserTab().url
            if (url != null) {
                Ads.onUrlOpened(url, activity, NoOpCallback())
            }
            activity.binding.etSearch.text.clear()
        } else {
            activity.binding.searchOverlay.visibility = View.GONE
            if (firstSearchClick.element) {
                AdFlags.isFlowFirstStart()
            }
            activity.binding.etSearch.text.clear()
            activity.openSearch(null, activity.binding.etSearch.text.toString())
            val url2 = activity.currentBrowserTab().url
            if (url2 != null) {
                Ads.onUrlOpened(url2, activity, NoOpCallback())
            }
        }
        // The shared flag is cleared after every action, so the isFlowFirstStart call above runs
        // only while the flag still holds.
        firstSearchClick.element = false
        return true
    }
}
