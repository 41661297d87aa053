package com.melrivia.video.downloader.ui.activities.main

/**
 * A tapped search suggestion is opened like typed text: a URL as is, anything else as a search.
 */
class SuggestionClickListener(private val activity: ActivityMainNew) : (String) -> Unit {
    override fun invoke(suggestion: String) {
        // A null tab opens the suggestion in the current tab.
        activity.openUrl(null, suggestion)
    }
}
