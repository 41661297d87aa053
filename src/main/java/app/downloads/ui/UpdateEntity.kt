/*
 * Saves the given download entity through the downloads DAO, using the application context taken
 * from the row's view.
 */
package app.downloads.ui

import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.room.Database

suspend fun DownloadsAdapter.ErrorViewHolder.updateEntity(item: DownloadEntity) {
    val context = binding.root.context.applicationContext
    Database.getInstance(context).downloadsDao().update(item)}
