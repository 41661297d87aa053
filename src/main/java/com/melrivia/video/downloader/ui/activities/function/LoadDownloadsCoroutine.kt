package com.melrivia.video.downloader.ui.activities.function

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.melrivia.video.downloader.room.Database
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.ads.Utils

/**
 * The query runs on the caller's dispatcher, and only the view updates switch to Main.
 */
private suspend fun ActivityFunction.loadDownloads() {
    val list = try {
        // A missing "site" extra throws a NullPointerException, which the catch below does not
        // handle.
        Database
            .getInstance(this@loadDownloads.applicationContext)
            .downloadsDao()
            // The stored domain is a host (such as www.tiktok.com), so the site name is matched
            // anywhere in it.
            .getBySite(this@loadDownloads.intent.getStringExtra("site")!!)
    } catch (_: IllegalStateException) {
        // An IllegalStateException from the database is treated as no downloads, which shows the
        // empty view.
        emptyList()
    }

    // An empty list, whether there are no rows or the error was caught, leads to the empty view.
    val files: MutableList<File> = mutableListOf()
    // Records map one to one onto files by stored path, with no check that the file still exists.
    for (e in list) {
        files.add(File(e.absolutePath))
    }

    // Views are touched only on the main thread, after the query runs off it.
    withContext(Dispatchers.Main) {
        // After this block exactly one of the empty view and the list is visible.
        if (files.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
            binding.recyclerView.visibility = View.GONE
        } else {
            binding.emptyView.visibility = View.GONE
            binding.recyclerView.apply {
                visibility = View.VISIBLE
                // A new adapter replaces the old one on each call; a tap on a row opens its file.
                adapter = ActivityFunction.FileListAdapter(
                    this@loadDownloads.lifecycleScope,
                    files
                ) { file ->
                    Utils.openFile(this@loadDownloads, file)
                }
            }
        }
    }
}

/** Loads the site's downloads into the list, as a coroutine block. */
fun LoadDownloadsCoroutine(activity: ActivityFunction): suspend CoroutineScope.() -> Unit = { activity.loadDownloads() }

/** The downloads whose stored domain contains the site name. */
private suspend fun app.download.DownloadDao.getBySite(site: String) = getByDomain("%" + site + "%")
