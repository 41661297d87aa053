/*
 * Sets the given explore screen event as the view model's current query state value.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsViewModel as MainViewModel
import explore.ExploreScreenModel

class SendExploreEventJob(
    private val viewModel: MainViewModel,
    private val event: ExploreScreenModel
) {

    fun run() {
        viewModel.queryState.value = event
    }

}
