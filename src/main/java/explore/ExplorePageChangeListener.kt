package explore

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

/**
 * Page changes of the Explore pager: the pages are redrawn so the selected one shows its tiles.
 */
class ExplorePageChangeListener(private val adapter: PagerAdapter) : ViewPager.SimpleOnPageChangeListener() {
    override fun onPageSelected(position: Int) {
        // Runs on every selection and refreshes the whole pager, not only the selected page.
        adapter.notifyDataSetChanged()
    }
}
