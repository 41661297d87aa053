/*
 * Binds private vault entries to list rows. Each row shows the name, source url and formatted size
 * of the file at the entity's stored path. Binding also starts a thumbnail load in the given
 * lifecycle scope and wires a menu listener and a row click. The owner supplies onFileClick and
 * onVaultChanged, and onItemMoved is the hook that asks the owner to reload the list.
 */
package app.downloads.ui

import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.recyclerview.widget.RecyclerView
import app.download3.EntityPrivateVault as PrivateVaultEntity
import com.melrivia.video.downloader.databinding.ItemPrivateVaultBinding
import java.io.File
import kotlinx.coroutines.launch

@Suppress("DEPRECATION")
class PrivateVaultAdapter(
    val scope: LifecycleCoroutineScope,
    val entities: List<PrivateVaultEntity>,
    val onFileClick: (file: File) -> Unit,
    val onVaultChanged: () -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The only row type: getItemViewType is not overridden, so every position reports the default
     * type 0, which matches ITEM_VIEW_TYPE.
     */
    class VaultItemHolder(val binding: ItemPrivateVaultBinding) :
        RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val ITEM_VIEW_TYPE = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return VaultItemHolder(
            ItemPrivateVaultBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast holds because onCreateViewHolder only ever creates VaultItemHolder.
        val viewHolder = holder as VaultItemHolder
        val binding = viewHolder.binding
        val entity = entities[position]
        val file = File(entity.absolutePath)
        binding.ivThumbnail.clipToOutline = true

        // The thumbnail loads asynchronously in the lifecycle scope, while the text fields below
        // are filled at once without waiting for it.
        scope.launch {
            VaultThumbnailLoader(
                viewHolder,
                file,
            ).invoke()
        }
        binding.tvTitle.text = file.name
        binding.tvUrl.text = entity.url
        binding.tvTotalSizeDownloaded.text =
            Formatter.formatFileSize(binding.root.context, file.length())
        // A new listener is created on every bind and handed this adapter along with the entity
        // and file.
        binding.ivMenu.setOnClickListener(
            EntryMenuClickListener(
                entity, this, file
            )
        )
        binding.root.setOnClickListener { onFileClick(file) }
    }

    override fun getItemCount(): Int {
        return entities.size
    }

    /** A row left the vault: the owner reloads the list. */
    fun onItemMoved() = onVaultChanged()


}
