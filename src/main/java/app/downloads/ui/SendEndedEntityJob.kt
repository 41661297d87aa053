/*
 * Publishes a finished download entity to the view model's ended-entity state flow.
 */
package app.downloads.ui

import app.download3.EntityDownloads as DownloadEntity

class SendEndedEntityJob(
    private val viewModel: DownloadViewModel,
    private val entity: DownloadEntity
) {

    fun run() {
        viewModel.endedEntities.value = entity
    }

}
