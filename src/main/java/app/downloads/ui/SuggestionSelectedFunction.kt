/*
 * A chosen suggestion is put in the search box, opened via openUrl, and both suggestion views are
 * hidden.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class SuggestionSelectedFunction(private val receiver: ActivityMainNew) : (String) -> Unit {
    override fun invoke(it: String) {
        receiver.binding.etSearch.setText(it)
        // The web search field is emptied and unfocused before the URL opens.
        receiver.binding.etWebSearchAndTitle.text.clear()
        receiver.binding.etWebSearchAndTitle.clearFocus()
        receiver.openUrl(null, it)

        receiver.binding.rvSuggestions.visibility = View.GONE
        receiver.binding.llSuggestions.visibility = View.GONE

    }
}
