/*
 * Replaces the downloads adapter's items with a new mutable copy of each emitted EntityDownloads
 * list, then calls refreshList to redraw it.
 */
package com.melrivia.video.downloader.ui.activities.main

import app.download3.EntityDownloads
import app.downloads.ui.DownloadsAdapter
import kotlinx.coroutines.flow.FlowCollector

class ListUpdateCollector<T>(private val adapter: DownloadsAdapter) : FlowCollector<T> {
  override suspend fun emit(value: T) {
    adapter.items = (value as List<EntityDownloads>).toMutableList()
    adapter.refreshList()
  }
}
