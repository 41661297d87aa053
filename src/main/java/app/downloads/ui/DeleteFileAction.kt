/*
 * Deletes one player file. Only when deletion succeeds does it log analytics, request an
 * interstitial, and remove the entry from the adapter's list.
 */
package app.downloads.ui

import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.io.File
import app.ads.Ads
import unnamed.Analytics

class DeleteFileAction(
    private val file: File,
    private val holder: PlayerFilesAdapter.FileViewHolder,
    private val adapter: PlayerFilesAdapter,
    private val position: Int
) : () -> Unit {

    override fun invoke() {
        // If delete returns false, nothing else runs and the list stays unchanged.
        if (file.delete()) {
            Analytics.logEvent("Player Screen", "Video_Removed", "Main")
            Ads.showInterstitial(
                holder.binding.root.context as ActivityMainNew,
                false,
                false,
                false,
                callbackShown = InterRemovedLogger
            )
            // position is the value captured at bind time. notifyDataSetChanged rebinds every row,
            // so later rows get listeners with their new positions.
            adapter.files.removeAt(position)
            adapter.notifyDataSetChanged()
        }
    }
}
