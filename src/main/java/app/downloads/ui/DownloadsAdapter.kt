/*
 * Adapts a list of download entities into a RecyclerView whose view type is the entity's state
 * number, so that one value picks both the layout in onCreateViewHolder and the binding branch in
 * onBindViewHolder; if the two disagree, the holder cast fails. Each bind sets the title and URL
 * at once and launches coroutines in lifecycleScope for slower details. In-progress rows keep
 * their update Job on the holder so that rebinding can cancel it. The list is only ever replaced
 * as a whole, and each replacement redraws everything.
 */
package app.downloads.ui

import app.downloads.ui.DialogClickListener
import app.downloads.ui.DialogClickListener as ErrorItemActionListener
import app.downloads.ui.DownloadItemMenuClickListener as DownloadingItemMenuListener
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.download3.EntityDownloads as DownloadEntity
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.databinding.ErrorItemBinding
import com.melrivia.video.downloader.databinding.FinishedItemBinding
import com.melrivia.video.downloader.databinding.PausedItemBinding
import com.melrivia.video.downloader.databinding.ViewHolderBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.io.File

/**
 * Binds download rows in four layouts chosen by DownloadEntity.state0Process1Paused2Finished:
 * 0 in progress, 1 queued, 2 finished, 3 error.
 */
class DownloadsAdapter(
    val lifecycleScope: LifecycleCoroutineScope,
    val onFileClick: (File) -> Unit,
    var selectionCheck: () -> Boolean,
    val onStateChanged: (Boolean) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the progress-update coroutine, so a recycled holder can stop the loop it started for
     * its previous row.
     */
    inner class ProcessViewHolder(val binding: ViewHolderBinding) : RecyclerView.ViewHolder(binding.root) {
        var job: Job? = null
    }

    inner class PausedViewHolder(val binding: PausedItemBinding) : RecyclerView.ViewHolder(binding.root)
    inner class FinishedViewHolder(val binding: FinishedItemBinding) : RecyclerView.ViewHolder(binding.root)
    inner class ErrorViewHolder(val binding: ErrorItemBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Indexed by adapter position in getItemViewType and onBindViewHolder, so it must stay in step
     * with what the adapter was last notified of.
     */
    var items: List<DownloadEntity> = emptyList()

    /**
     * Takes a new list from the database and redraws every row.
     */
    fun submitList(list: List<DownloadEntity>) {
        items = list
        refreshList()
    }

    /**
     * Redraws every row after [items] was replaced.
     */
    fun refreshList() {
        notifyDataSetChanged()
    }

	override fun getItemCount(): Int {
		return items.size
	}
	
	/**
	 * An entity whose state is outside 0..3 yields a view type that onCreateViewHolder rejects
	 * with IllegalArgumentException.
	 */
	override fun getItemViewType(position: Int): Int {
		val item = items[position]
		return item.state0Process1Paused2Finished
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = items[position]
		// The file's name serves as the row title in every layout, whether or not the file exists
		// yet.
		val file = File(item.absolutePath)
		when (item.state0Process1Paused2Finished) {
			0 -> {
				val viewHolder = holder as ProcessViewHolder
				// This details load is not tracked, so it is not cancelled if the holder is
				// rebound.
				lifecycleScope.launch {
                    loadInProgressDetails(viewHolder, item, file)
				}
				viewHolder.binding.tvTitle.text = file.name
				viewHolder.binding.tvUrl.text = item.url
				viewHolder.binding.ivMenu.setOnClickListener(DownloadingItemMenuListener(this, item, position, viewHolder, file))
				// Cancelling first is what stops a recycled holder from running two loops that
				// write different items' progress into the same views.
				viewHolder.job?.cancel()
                viewHolder.job = null
                viewHolder.job = lifecycleScope.launch {
					updateDownloadProgress(item, viewHolder, file, this@DownloadsAdapter, position)
				}
			}
			1 -> {
				val pausedHolder = holder as PausedViewHolder
				lifecycleScope.launch {
					PauseBindCoroutine(item, pausedHolder, file).run()
				}
                var binding = pausedHolder.binding
                // Queued rows show the fixed in-the-queue text in the size field instead of a byte
                // count.
                binding.tvDownloadingInfoSize.text = binding.root.context.getString(R.string.in_the_queue)
				binding = pausedHolder.binding
				binding.tvTitle.text = file.name
				binding = pausedHolder.binding
                binding.tvUrl.text = item.url
			}
			2 -> {
				val finishedHolder = holder as FinishedViewHolder
				lifecycleScope.launch {
					loadFinishedDetails(item, finishedHolder, file)
				}
				var binding = finishedHolder.binding
				binding.tvTitle.text = file.name
				binding = finishedHolder.binding
				binding.tvUrl.text = item.url
				binding = finishedHolder.binding
				// File.length() returns 0 for a missing file, so a deleted download shows a size
				// of zero; the call runs on the main thread during bind.
				val formattedSize = Formatter.formatFileSize(finishedHolder.binding.root.context, file.length())
				binding.tvTotalSizeDownloaded.text = formattedSize
				binding = finishedHolder.binding
				// The unwatched dot appears only while isWatched is false.
				val watchedView = if (item.isWatched) View.GONE else View.VISIBLE
				binding.vDotUnwatched.visibility = watchedView
				finishedHolder.binding.ivMenu.setOnClickListener(FinishedMenuOrFiveStarClickListener(this, file, item, finishedHolder, 0))
				finishedHolder.binding.root.setOnClickListener(FinishedItemClickListener(this, file, item, finishedHolder))
			}
			3 -> {
				val errorHolder = holder as ErrorViewHolder
				lifecycleScope.launch {
					errorHolder.loadThumbnail(item)
				}
                var binding = errorHolder.binding
				binding.tvTitle.text = file.name
				binding = errorHolder.binding
				binding.tvUrl.text = item.url
				// On a later try only the delete block is shown; on the first try the error block
				// with its retry controls is shown instead.
				if (!item.isFirstDownloadTry) {
					binding = errorHolder.binding
                    binding.llErrorBlock.visibility = View.GONE
					binding = errorHolder.binding
                    binding.llErrorDeleteBlock.visibility = View.VISIBLE
				} else {
                    binding = errorHolder.binding
					binding.llErrorDeleteBlock.visibility = View.GONE
					val imageView = errorHolder.binding.ivErrorRetry
					val retryIconVisibility = if (item.state0Process1Paused2Finished == 1) View.GONE else View.VISIBLE
                    imageView.visibility = retryIconVisibility
					val textView = errorHolder.binding.tvRetryDownload
					val retryTextVisibility = if (item.state0Process1Paused2Finished == 1) View.GONE else View.VISIBLE
                    textView.visibility = retryTextVisibility
					binding = errorHolder.binding
					binding.llErrorBlock.visibility = View.VISIBLE
				}
                binding = errorHolder.binding
				// Both buttons are given new listeners on every bind, so a recycled holder never
				// acts on the item it showed before.
				binding.btItemAction.setOnClickListener(ErrorItemActionListener(item, this, errorHolder, 0))

                errorHolder.binding.btItemDelete.setOnClickListener(DialogClickListener(this, errorHolder, item, 1))
			}
		}
	}
	
	/**
	 * Each view type inflates the binding that onBindViewHolder later casts the holder to.
	 */
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val inflater = LayoutInflater.from(parent.context)
		return when (viewType) {
			0 -> {
				val binding = ViewHolderBinding.inflate(inflater, parent, false)
                ProcessViewHolder(binding)
			}
			1 -> {
				val binding = PausedItemBinding.inflate(inflater, parent, false)
                PausedViewHolder(binding)
			}
			2 -> {
				val binding = FinishedItemBinding.inflate(inflater, parent, false)
                FinishedViewHolder(binding)
			}
			3 -> {
				val binding = ErrorItemBinding.inflate(inflater, parent, false)
                ErrorViewHolder(binding)
			}
			else -> throw IllegalArgumentException()
		}
	}
}
