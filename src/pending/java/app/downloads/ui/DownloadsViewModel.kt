package app.downloads.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.melrivia.video.downloader.room.Database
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
    val dbFlow = Database.getInstance(application).downloadsDao().getAllDownloads()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), emptyList())

    val _loadingFlow = MutableStateFlow(false)

}
