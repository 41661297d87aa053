/*
 * Takes an Album, shows the player area and lists the album's files in a two-column grid. The
 * PlayerFilesAdapter gets the activity's lifecycleScope and a FileSelectCallback for selections.
 */
package app.downloads.ui

import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class DownloadsListBinder(private val activity: ActivityMainNew) : (Album) -> Unit {
    override fun invoke(it: Album) {
        activity.binding.layoutFiles.flPlayer.visibility = View.VISIBLE
        activity.binding.layoutFiles.rvPlayer.layoutManager = GridLayoutManager(activity, 2)
        activity.binding.layoutFiles.rvPlayer.adapter = PlayerFilesAdapter(
            activity.lifecycleScope,
            it.files,
            FileSelectCallback(activity)
        )
    }
}
