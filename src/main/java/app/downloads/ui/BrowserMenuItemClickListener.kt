/*
 * Handles clicks in the browser popup menu by comparing each item's title with string resources
 * and acting on the activity's current browser tab. It can go home, reload the page, or copy the
 * page URL to the clipboard and show a toast. It returns true when it handled the item.
 */
package app.downloads.ui

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.Toast
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew

class BrowserMenuItemClickListener(
    private val activity: ActivityMainNew
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val title = item.title
        // Items are matched by their shown title, so an item whose title matches none of these
        // strings falls to else and returns false.
        return when {
            title == activity.getString(R.string.home) -> {
                activity.reopenHomeScreen()
                true
            }
            title == activity.getString(R.string.refresh) -> {
                // Reloads the page
                activity.currentBrowserTab().reload()
                true
            }
            title == activity.getString(R.string.copy_link) -> {

                val url = activity.currentBrowserTab().url
                val feedback = if (url == null) {
                    "No URL found"
                } else {
                    val clipboard =
                        activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clipData = ClipData.newPlainText("url", url)
                    clipboard?.setPrimaryClip(clipData)
                    "Copied to clipboard"
                }
                Toast.makeText(activity, feedback, Toast.LENGTH_SHORT).show()
                activity.lastClipboardUrl = activity.currentBrowserTab().url.toString()
                true
            }
            else -> false
        }
    }
}
