/*
 * Keeps one download row's progress display in step with values stored in SharedPreferences under
 * the file's absolute path. While the entity stays in state 0, it polls once a second and shows
 * the percentage, bar and status line. It stops at 100 percent, when the state changes, or when
 * the holder's job is cancelled. It then asks the adapter, on the main thread, to rebind the row.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsAdapter as AdapterDownloads
import android.content.Context
import app.download3.EntityDownloads as DownloadEntity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private class DownloadProgressUpdater(private val item: DownloadEntity,
                                      private val holder: AdapterDownloads.ProcessViewHolder,
                                      private val file: File,
                                      private val downloadsAdapter: AdapterDownloads,
                                      private val currentPosition: Int) {

    suspend operator fun invoke() {

        // Poll the stored progress once a second while the item is in state 0
        while (item.state0Process1Paused2Finished == 0) {
            val binding = holder.binding

            // The stored float is truncated, so 99.7 shows as 99, and the loop only breaks here
            // once 100.0 or more is stored.
            val stored = binding.root.context.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                .getFloat(file.absolutePath, 0f)
                .toInt()
            if (stored >= 100) break

            val percent = binding.root.context.getSharedPreferences("PrefsYouTubeDL_progress", Context.MODE_PRIVATE)
                .getFloat(file.absolutePath, 0f)
                .toInt()
            binding.percentText.text = "$percent%"
            binding.lineText.text = binding.root.context.getSharedPreferences("PrefsYouTubeDL_line", Context.MODE_PRIVATE)
                .getString(file.absolutePath, "")
            binding.progressBar.progress = percent
            delay(1000L)
            if (holder.job?.isCancelled == true) {
                break
            }
        }

        // notifyItemChanged is called on the main thread, and any Throwable it throws is
        // swallowed, so the updater still ends quietly.
        withContext(Dispatchers.Main) {
            try {
                downloadsAdapter.notifyItemChanged(currentPosition)
            } catch (e: Throwable) {
            }
        }
    }
}

/**
 * Runs a [DownloadProgressUpdater] for one in-progress row; returns when that download leaves
 * state 0 or the calling job is cancelled.
 */
suspend fun updateDownloadProgress(item: DownloadEntity, holder: AdapterDownloads.ProcessViewHolder, file: File,
                                   downloadsAdapter: AdapterDownloads, currentPosition: Int) {
    DownloadProgressUpdater(item, holder, file, downloadsAdapter, currentPosition)()
}
