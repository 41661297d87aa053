/*
 * Forwards a click to the tab adapter's onTabClick with the position captured when the listener
 * was created.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class TabPreviewClickListener(
    private val holder: ActivityMainNew.TabAdapter,
    private val position: Int, ) :
    View.OnClickListener {

    override fun onClick(view: View) {
        holder.onTabClick.invoke(position)
    }

}
