/*
 * RecyclerView adapter over a mutable list of files. Each bind launches a coroutine in the
 * lifecycle scope to fill the row, and wires the share, options and row clicks to listeners that
 * capture the file. The list is public, so DeleteFileAction can remove an entry and then notify
 * this adapter.
 */
package app.downloads.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import function.jobs.FileShareClickListener
import kotlinx.coroutines.launch
import java.io.File
import com.melrivia.video.downloader.databinding.FunctionItemBinding

class PlayerFilesAdapter(
    val scope: LifecycleCoroutineScope,
    val files: MutableList<File>,
    val onItemClick: (File) -> Unit
) :
    RecyclerView.Adapter<PlayerFilesAdapter.FileViewHolder>() {

    class FileViewHolder(val binding: FunctionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * onCreateViewHolder ignores viewType, so every row uses the same layout.
         */
        object TYPE {
            const val TYPE: Int = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = FunctionItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        val file = files[position]
        val binding = holder.binding
        binding.root.clipToOutline = true
        // The job runs in the lifecycle scope, so it is cancelled when that lifecycle is
        // destroyed.
        scope.launch {
            PlayerFilesBindJob(holder, file).bind()
        }
        binding.ivShare.setOnClickListener(
            FileShareClickListener(file, 1)
        )
        // The captured position is correct only until the list changes and the rows are rebound.
        binding.ivOptions.setOnClickListener(
            FileOptionsClickListener(
                file,
                holder,
                this@PlayerFilesAdapter,
                position
            )
        )
        binding.root.setOnClickListener(ViewClickDispatcher(this@PlayerFilesAdapter,1,file))
    }


    override fun getItemCount(): Int = files.size
}
