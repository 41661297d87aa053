/*
 * Fills a download row's thumbnail and title for an item that is still in progress. When the
 * entity has no thumbnail URL, the preview frame and duration are read from the local file;
 * otherwise the bitmap is fetched from the URL, and if that fails the same local-file read is
 * used. Every callback switches to Dispatchers.Main before touching the views, because Android
 * views must only be changed on the main thread.
 */
package app.downloads.ui

import android.util.Log
import app.download3.EntityDownloads as DownloadEntity
import app.ads.Utils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

suspend fun loadInProgressDetails(
    holder: DownloadsAdapter.ProcessViewHolder,
    item: DownloadEntity,
    file: File,
) {
    Log.d("AdapterDownloads", "onBind $item")

    val url = item.urlThumbnail
    // A null URL and an empty URL both take the local-file path.
    if (url.isNullOrEmpty()) {
       holder.binding.apply {
           val ctx = this.root.context
           val filePath = file.absolutePath
           Utils.retrieveVideoData(
               ctx,
               filePath,
               true,
               fn = { data ->
                   withContext(Dispatchers.Main) {
                       // A stored duration wins unless it is blank or contains 00:00:00; for
                       // example 00:03:15 is shown as is, while 00:00:00 falls back to the
                       // duration read from the file.
                       if (item.duration.isNullOrBlank().not()) {
                           if (item.duration!!.contains("00:00:00").not()) {
                               title.text = item.duration
                           } else {
                               title.text = data.duration
                           }
                       } else {
                           title.text = data.duration
                       }
                       thumbnail.setImageBitmap(data.thumbnail)
                   }
               },
               onError = {
                   withContext(Dispatchers.Main) {
                       // If reading the file fails, the stored duration is shown as it is, even
                       // when it is null or zero.
                       title.text = item.duration
                   }
               },
           )
       }
    } else {
       holder.binding.apply {
           val ctx = this.root.context
           Utils.loadBitmapByUrl(
               ctx,
               url,
               onSuccess = {
                   val bitmap = this
                   withContext(Dispatchers.Main) {
                       thumbnail.setImageBitmap(bitmap)
                   }
               },
               // When the remote thumbnail fails, read the preview from the local file instead
               onError = {
                   Utils.retrieveVideoData(
                       ctx,
                       file.absolutePath,
                       true,
                       fn = { data ->
                           withContext(Dispatchers.Main) {
                               if (item.duration.isNullOrBlank().not()) {
                                   if (item.duration!!.contains("00:00:00").not()) {
                                       title.text = item.duration
                                   } else {
                                       title.text = data.duration
                                   }
                               } else {
                                   title.text = data.duration
                               }
                               thumbnail.setImageBitmap(data.thumbnail)
                           }
                       },
                       onError = {
                           withContext(Dispatchers.Main) {
                               title.text = item.duration
                           }
                       },
                   )
               },
           )
           // This is set once loadBitmapByUrl returns, so on this path only the local-file
           // fallback can change the title again.
           title.text = item.duration
       }
    }
}
