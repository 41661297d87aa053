package dependencies

import app.download3.EntityDownloads
import com.melrivia.video.downloader.App
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * App-wide dependency (App.dependency): hands a finished download from the download worker
 * (sendEndedEntity) to the screen that collects completedDownload.
 */
class AppDependency(val app: App) {
    /**
     * Null until the first download ends, so collectors see null first.
     */
    private val mutableCompletedDownload = MutableStateFlow<EntityDownloads?>(null)
    val completedDownload: StateFlow<EntityDownloads?> = mutableCompletedDownload.asStateFlow()

    fun sendEndedEntity(entity: EntityDownloads) {
        // Only the latest entity is kept, and an entity equal to the current value is not emitted
        // again.
        mutableCompletedDownload.value = entity
    }
}
