/*
 * Holds the most recently ended download entity in a state flow, written through endedEntities and
 * exposed read-only as endedEntityFlow; it is null until one is sent.
 */
package app.downloads.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.download3.EntityDownloads as DownloadEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel for the download entity's status.
 */
class DownloadViewModel(
    application: Application
) : AndroidViewModel(application) {

    val endedEntities = MutableStateFlow<DownloadEntity?>(null)

    val endedEntityFlow = endedEntities.asStateFlow()

}
