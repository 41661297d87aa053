/*
 * Resets the view model's query state to null, clearing any explore event.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsViewModel as MainViewModel
class ClearExploreEventJob(
    private val viewModel: MainViewModel
) {

    fun run() {
        viewModel.queryState.value = null
    }

}
