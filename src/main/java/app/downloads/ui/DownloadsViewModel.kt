package app.downloads.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrivia.video.downloader.room.Database
import explore.ExploreScreenModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class DownloadsViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Null means no query has been set yet.
     */
    private val _queryFlow = MutableStateFlow<String?>(null)
    val queryFlow = _queryFlow.asStateFlow()
    /**
     * Room query exposed as a StateFlow; it collects only while observed and starts from an empty
     * list until the first rows arrive.
     */
    val dbFlow = Database.getInstance(application).downloadsDao().observeAll()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val _loadingFlow = MutableStateFlow(false)

    /**
     * The Explore tile last clicked, until the main screen has opened its page; null when none.
     */
    val queryState = MutableStateFlow<ExploreScreenModel?>(null)

    /**
     * True while the main screen shows home rather than the files screen.
     */
    val homeSelected = MutableStateFlow(true)

    /**
     * Emits when the user comes back to the main screen and it should show home again.
     */
    val comeBackTrigger = MutableSharedFlow<Unit>()

}
