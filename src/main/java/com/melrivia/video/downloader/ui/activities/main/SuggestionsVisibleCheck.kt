/*
 * Predicate that is true only while the activity's llSuggestions view is VISIBLE; both INVISIBLE
 * and GONE count as false.
 */
package com.melrivia.video.downloader.ui.activities.main

import android.view.View

class SuggestionsVisibleCheck(
    private val activity: ActivityMainNew
) : () -> Boolean {
    override fun invoke() =
        activity.binding.llSuggestions
            .visibility ==
                View.VISIBLE
}
