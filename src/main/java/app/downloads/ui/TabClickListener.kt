/*
 * Routes a click at a fixed position by mode. Mode 0 calls the tab adapter's onTabAction, and any
 * other mode changes the page of a DotsIndicator; source is cast to match the mode.
 */
package app.downloads.ui

import android.view.View
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

class TabClickListener(
    private val position: Int,
    private val mode: Int,
    private val source: Any
) :
    View.OnClickListener {

    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                (source as ActivityMainNew.TabAdapter).onTabAction.invoke(source, position)
            }

            else -> {
                run {
                    val indicator = source as DotsIndicator
                    // A null pager counts as 0 pages and non-clickable dots are ignored. For
                    // example, with 3 pages, positions 0 to 2 scroll smoothly and position 3 does
                    // nothing.
                    if (indicator.dotsClickable && indicator.pager?.count ?: 0 > position) {
                        indicator.pager!!.setCurrentItem(position, true)
                    }
                }
            }
        }
    }

}
