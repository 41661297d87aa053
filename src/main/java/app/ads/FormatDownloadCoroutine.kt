/*
 * Fills one quality-list row for a video format. It works out the target file path, looks up a
 * download record for that exact path, then sets the row's size text and click listener. run is a
 * suspend function, so the database lookup runs on the caller's dispatcher. Only the view updates
 * switch to Dispatchers.Main.
 */
package app.ads

import android.content.Context
import android.text.format.Formatter
import app.downloads.ui.ItemClickListener
import app.ui.listeners.BackOrActionClickListener
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.room.Database
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class FormatDownloadCoroutine(
    private val holder: Dialogs.QualityAdapter.QualityViewHolder,
    private val formatItem: Api.VideoFormat,
    private val adapter: Dialogs.QualityAdapter,
    private val position: Int
){

    suspend fun run(){
        val context = holder.binding.layout.context
        // Uses the folderDownloads preference, falling back to the storage path plus /Download/
        // and the app name; the !! holds because a non-null default is passed.
        fun destDir(c: Context): String = c.getSharedPreferences("prefs", Context.MODE_PRIVATE)
            .getString("folderDownloads",
                File(
                    Utils.getStoragePath(c) + "/Download/" + c.getString(
                        R.string.app_name
                    )
                ).absolutePath
            )!!

        val downloadDir = destDir(context)

        val fileName = adapter.fileNameProvider.invoke()

        val fileExtension = formatItem.makeUniqueFilename(fileName)

        val destFile = File(downloadDir, fileExtension)

        // The record is matched by absolute path, so a download with the same name in another
        // folder does not count as found.
        val db = holder.binding.layout.context.applicationContext.let {
            Database.getInstance(
                it
            ).downloadsDao().getByAbsolutePath(destFile.absolutePath)
        }

        withContext(Dispatchers.Main) {
            // A found record routes clicks to BackOrActionClickListener; otherwise the size is
            // formatted, for example 1500000 bytes as about 1.5 MB.
            if (db != null) {
                holder.binding.sizeText.text = "\u2713"
                holder.binding.layout.setOnClickListener(
                    BackOrActionClickListener(3, adapter)
                )

            } else {
                holder.binding.sizeText.text =
                    holder.binding.layout.context.let { Formatter.formatFileSize(it, formatItem.size) }

                holder.binding.layout.setOnClickListener(
                    ItemClickListener(adapter, position, 1)
                )
            }
        }
    }
}
