/*
 * Handles the popup menu on a private vault row: choosing the move-to-downloads entry starts
 * VaultMoveCoroutine.move in the adapter's scope, and every other entry is left unhandled.
 */
package app.downloads.ui

import app.downloads.ui.PrivateVaultAdapter as AdapterPrivateVault
import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import app.download3.EntityPrivateVault as PrivateVaultEntity
import com.melrivia.video.downloader.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class MoveToDownloadsListener(
    val anchorView: View,
    val entity: PrivateVaultEntity,
    val adapter: AdapterPrivateVault,
    val file: File
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        // The entry is matched by its localized title text; any other entry returns false, so the
        // popup's default handling still applies.
        return if (item.title == anchorView.context.getString(R.string.move_to_downloads)) {
			// The move runs on the IO dispatcher, and true is returned at once without waiting for
			// it to finish.
			adapter.scope.launch(Dispatchers.IO) {
				VaultMoveCoroutine(entity, file, anchorView, adapter).move()
			}
			true
        } else false
    }
}
