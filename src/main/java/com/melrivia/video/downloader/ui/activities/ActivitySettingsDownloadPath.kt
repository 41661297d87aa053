package com.melrivia.video.downloader.ui.activities

import android.content.Context
import android.os.Bundle
import android.os.Environment
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import app.ads.Utils
import com.melrivia.video.downloader.R
import java.io.File

/**
 * Lets the user pick the download folder: the default "<storage>/Download/<app name>", or a
 * Download folder of the app on each storage volume (SD cards included). The choice is saved as
 * "folderDownloads" and the screen closes with RESULT_OK.
 */
class ActivitySettingsDownloadPath : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.select_download_folder_web)

        val folders = candidateFolders()
        // Null when no folder has been picked yet; indexOf then gives -1 and no row is checked.
        val saved = getSharedPreferences("prefs", Context.MODE_PRIVATE).getString("folderDownloads", null)

        val list = ListView(this)
        list.choiceMode = ListView.CHOICE_MODE_SINGLE
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, folders)
        // A saved path that is not among the current candidates, such as one on a removed SD card,
        // leaves no row checked.
        folders.indexOf(saved).takeIf { it >= 0 }?.let { list.setItemChecked(it, true) }
        list.setOnItemClickListener { _, _, position, _ ->
            getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("folderDownloads", folders[position]).apply()
            setResult(RESULT_OK)
            finish()
        }
        setContentView(list)
    }

    /**
     * The default folder is listed first. getExternalFilesDirs can hold null for a volume that is
     * not mounted, so those entries are dropped.
     */
    private fun candidateFolders(): List<String> {
        val folders = mutableListOf(
            File("${Utils.getStoragePath(this)}/Download/${getString(R.string.app_name)}").absolutePath
        )
        ContextCompat.getExternalFilesDirs(this, Environment.DIRECTORY_DOWNLOADS)
            .filterNotNull()
            .forEach { folders.add(it.absolutePath) }
        // distinct keeps the first occurrence, so the default stays at the top even if a volume
        // path equals it.
        return folders.distinct()
    }
}
