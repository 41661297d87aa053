/*
 * Switches the main screen between its search look and its idle look as the search field gains or
 * loses focus. On focus it reports the tap, fetches suggestions for the current text, shows the
 * clear icon only for non-empty text, fades in the overlay and starts HideViewsLauncher. On losing
 * focus it fades in the idle group and starts ShowViewsLauncher. The dim view follows the focus
 * state, and firstSearchClick is shared with SearchEditorActionListener.
 */
package app.downloads.ui

import android.content.Context
import android.view.View
import app.ads.AdFlags
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.melrivia.video.downloader.ui.activities.main.HideViewsLauncher
import com.melrivia.video.downloader.ui.activities.main.ShowViewsLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.Analytics

class SearchFocusListener(
    val activity: ActivityMainNew,
    val firstSearchClick: Ref.BooleanRef
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            Analytics.sendEvent("Main Screen", "Search_Line_btn", "Main")
            val query = activity.binding.etSearch.text.toString()
            activity.fetchSuggestions(query, false)
            activity.binding.ivClear.visibility =
                if (query.isNotEmpty()) View.VISIBLE else View.GONE
            activity.binding.searchIdleGroup.apply {
                visibility = View.GONE
                alpha = 0f
                scaleX = 0.8f
                scaleY = 0.8f
                animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(400)
                    .start()
            }
            activity.binding.searchOverlay.apply {
                visibility = View.VISIBLE
                alpha = 0f
                scaleX = 0.8f
                scaleY = 0.8f
                // Each fade starts from alpha 0 and scale 0.8, set just above, and reaches full
                // size and opacity over 400 ms.
                animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(400)
                    .start()
            }
            // The launchers run in a new coroutine on Dispatchers.Default, so onFocusChange
            // returns without waiting for them.
            CoroutineScope(Dispatchers.Default).launch {
                HideViewsLauncher(activity).start()
            }
        } else {
            activity.binding.searchIdleGroup.apply {
                visibility = View.VISIBLE
                alpha = 0f
                scaleX = 0.8f
                scaleY = 0.8f
                animate()
                    .alpha(1f)
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(400)
                    .start()
            }
            CoroutineScope(Dispatchers.Default).launch {
                ShowViewsLauncher(activity).start()
            }
        }
        activity.binding.searchDim.visibility =
            if (hasFocus) View.VISIBLE else View.GONE
        if (hasFocus) {
            val prefs =
                activity.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            // The flag is cleared only on focus, only while the isShownOnboard preference is false
            // or missing, and only when AdFlags.isFlowFirstStart() returns false.
            if (!prefs.getBoolean("isShownOnboard", false)) {
                if (!AdFlags.isFlowFirstStart()) {
                    firstSearchClick.element = false
                }
            }
        }
    }
}
