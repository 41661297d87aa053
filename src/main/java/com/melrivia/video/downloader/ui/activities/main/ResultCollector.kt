/*
 * For each non-null ExploreScreenModel emitted, opens its page URL in the activity and then clears
 * the downloads view model's queryState; null emissions are ignored.
 */
package com.melrivia.video.downloader.ui.activities.main

import androidx.lifecycle.viewModelScope
import explore.ExploreScreenModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ResultCollector<T>(private val activity: ActivityMainNew) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    val result = value as ExploreScreenModel?
    if (result != null) {
      activity.openUrl(
          null,
          result.pageUrl)
      val vm = activity.downloadsViewModel()
      // The clear is launched in viewModelScope, so it is tied to the view model's lifetime rather
      // than the collector's.
      vm.viewModelScope.launch {
        vm.queryState.value = null
      }
    }
  }
}
