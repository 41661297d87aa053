/*
 * Swaps the hint of the web search field between a search prompt and the page title as the field
 * gains or loses focus, and shows or hides its overlay to match.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class SearchHintFocusListener(
    val activity: ActivityMainNew
) : View.OnFocusChangeListener {
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        if (hasFocus) {
            activity.binding.etWebSearchAndTitle.hint = activity.getString(R.string.search_hint)
            val query = activity.binding.etSearch.text.toString()
            // The second argument is true here and false in SearchFocusListener, which is the only
            // difference between the two suggestion calls.
            activity.fetchSuggestions(query, true)
            activity.binding.ivClearWeb.visibility =
                if (query.isNotEmpty()) View.VISIBLE else View.GONE
            activity.binding.vWebSearchOverlay.apply {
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
        } else {
            // On losing focus, the hint goes back to activity.lastTitle and the overlay is hidden
            // at full alpha, ready for the next fade-in from 0.
            activity.binding.etWebSearchAndTitle.hint = activity.lastTitle
            activity.binding.vWebSearchOverlay.apply {
                visibility = View.GONE
                alpha = 1f
            }
        }
    }
}
