/*
 * Removes a finished download: it logs the removal, offers an interstitial whose shown callback
 * logs an event, then launches DeleteVideoJob on the IO dispatcher.
 */
package app.downloads.ui

import app.downloads.ui.DownloadsAdapter as AdapterDownloads
import app.download3.EntityDownloads as DownloadEntity
import app.ads.Ads
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import android.view.View
import unnamed.Analytics

class RemoveVideoAction(
    private val view: View,
    private val item: DownloadEntity,
    private val holder: AdapterDownloads.FinishedViewHolder,
    private val adapter: AdapterDownloads,
    private val file: File
) : () -> Unit {

    override fun invoke() {
        // Analytics for remove in any case.
        Analytics.logEvent("Player Screen", "Video_Removed", "Main")
        // The holder's context is cast to ActivityMainNew, so the list must be hosted by that
        // activity.
        Ads.showInterstitial(
            holder.binding.root.context as ActivityMainNew,
            false,
            false,
            false,
            callbackShown = InterVideoRemovedShownAction
        )
        // The job runs in GlobalScope, so it is not tied to the screen's lifecycle.
        GlobalScope.launch(Dispatchers.IO) {
            DeleteVideoJob(
                view,
                item,
                adapter,
                file
            ).run()
        }

    }

}
