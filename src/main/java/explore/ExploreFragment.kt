/*
 * Shows a paged grid of explore sites inside a ViewPager. ExplorePagerAdapter splits a fixed item
 * list into pages of six. Each page is a RecyclerView grid, three columns wide, backed by
 * ExploreGridAdapter. A tapped item travels through ExploreClickListener to the fragment's
 * callback, which launches SendExploreEventJob in the activity-scoped DownloadsViewModel's
 * coroutine scope. The binding exists only between onViewCreated and onDestroyView.
 */
package explore

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ExploreItemLayoutBinding
import com.melrivia.video.downloader.databinding.ExploreLayoutBinding
import com.melrivia.video.downloader.databinding.FragmentExploreBinding
import app.downloads.ui.DownloadsViewModel
import app.downloads.ui.SendExploreEventJob
import kotlinx.coroutines.launch

class ExploreFragment : Fragment(R.layout.fragment_explore) {
    /**
     * Only valid while the view exists, so the non-null assertions below hold only inside that
     * window.
     */
    private var binding: FragmentExploreBinding? = null
    /**
     * Scoped to the host activity, so other fragments in the same activity share this instance.
     */
    val viewModel: DownloadsViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding = FragmentExploreBinding.bind(view)

        // The lambda runs for each tapped item, and each tap starts a new job.
        val adapter = ExplorePagerAdapter { item ->
            viewModel.viewModelScope.launch { SendExploreEventJob(viewModel, item).run() }
        }
        binding!!.explorePager.adapter = adapter
        binding!!.explorePager.addOnPageChangeListener(ExplorePageChangeListener(adapter))
        // The adapter and listener were just attached to the pager, and this requests a fresh
        // layout pass.
        binding!!.root.requestLayout()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        // Cleared so the fragment keeps no reference to the destroyed view hierarchy.
        binding = null
        super.onDestroyView()
    }

    inner class ExplorePagerAdapter(
        private val onPageClick: (ExploreScreenModel) -> Unit
    ) : PagerAdapter() {

        /**
         * The page size matches the 3-column grid as two full rows.
         */
        private val pageSize = 6
        private val items = listOf(
            ExploreScreenModel("Pinterest", R.drawable.ic_pinterest, "https://www.pinterest.com/search/pins/?q=video"),
            ExploreScreenModel("Dailymotion", R.drawable.ic_daily, "https://www.dailymotion.com/"),
            ExploreScreenModel("IMDb", R.drawable.ic_imdb, "https://www.imdb.com/"),
            ExploreScreenModel("Tumblr", R.drawable.ic_tumblr, "https://www.tumblr.com/explore/video"),
            ExploreScreenModel("9 GAG", R.drawable.ic_9gag, "https://9gag.com/search?query=videos"),
            ExploreScreenModel("Reddit", R.drawable.ic_reddit, "https://www.reddit.com/r/popular/"),
        )

        /**
         * Rounds up so that a partial last page still counts, e.g. 6 items give ceil(6/6) = 1
         * page, while 7 would give ceil(7/6) = 2.
         */
        override fun getCount(): Int {
            val totalItems = items.size
            return kotlin.math.ceil(totalItems.toDouble() / pageSize).toInt()
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // The key object returned by instantiateItem is the page's root view itself, so
            // identity comparison is enough.
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val binding = ExploreLayoutBinding.inflate(LayoutInflater.from(container.context), container, false)
            val start = position * pageSize
            // The end index is clamped so the last page stops at the list end, e.g. with 7 items,
            // position 1 gives start 6 and end min(12, 7) = 7, a one-item page.
            val end = (start + pageSize).coerceAtMost(items.size)
            val itemsForPage = items.subList(start, end)

            val itemAdapter = ExploreGridAdapter(itemsForPage, onPageClick)
            // `resources` comes from the enclosing fragment, so this needs the fragment to be
            // attached.
            val spacingInPixels = resources.getDimensionPixelSize(R.dimen.spacing)
            val spacingDecoration = SpacingDecoration(spacingInPixels)

            binding.gridViewExplore.run {
                layoutManager = GridLayoutManager(binding.root.context, 3)
                adapter = itemAdapter
                // Each page's RecyclerView is new, so it gets exactly one decoration.
                addItemDecoration(spacingDecoration)
            }

            // The ViewPager contract requires adding the view to the container here; the same view
            // is returned as the key for isViewFromObject and destroyItem.
            container.addView(binding.root)
            return binding.root
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        inner class ExploreGridAdapter(
            private val items: List<ExploreScreenModel>,
            val onPageClick: (ExploreScreenModel) -> Unit
        ) : RecyclerView.Adapter<ExploreGridAdapter.ItemViewHolder>() {

            inner class ItemViewHolder(val binding: ExploreItemLayoutBinding) :
                RecyclerView.ViewHolder(binding.root)

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExploreGridAdapter.ItemViewHolder {
                val binding = ExploreItemLayoutBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return ItemViewHolder(binding)
            }

            override fun getItemCount(): Int {
                return items.size
            }

            override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
                val item = items[position]
                val binding = holder.binding

                binding.ivExploreIcon.setImageResource(item.drawableId)
                binding.tvExploreName.text = item.name

                // Kind 0 tells the listener to treat this adapter as the target, so onPageClick
                // must stay publicly readable.
                binding.root.setOnClickListener(ExploreClickListener(this, 0, item))
            }
        }

        inner class SpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Neighbouring cells each add their own side margin, so the gap between two
                // columns is twice the spacing.
                outRect.left = spacing
                outRect.right = spacing
                // Integer division gives a quarter of the spacing, e.g. a spacing of 10 px gives 2
                // px above and below.
                outRect.top = spacing / 4
                outRect.bottom = spacing / 4
            }
        }
    }
}
