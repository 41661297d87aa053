/*
 * Click listener whose constructor sets the mode. Mode 0 sends pin key "3" to
 * ActivityMainNew.onPinKeyPressed with two string holders and the activity. Mode 1 opens a popup
 * on a private vault entry offering to move it to downloads. Fields are untyped, so onClick casts
 * them back by mode.
 */
package app.downloads.ui

import app.downloads.ui.PrivateVaultAdapter as AdapterPrivateVault
import android.view.View
import android.widget.PopupMenu
import app.download3.EntityPrivateVault as PrivateVaultEntity
import com.melrivia.video.downloader.R
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import java.io.File
import kotlin.jvm.internal.Ref

class EntryMenuClickListener : View.OnClickListener {
    constructor(entity: PrivateVaultEntity, adapter: AdapterPrivateVault, file: File) {
        mode = 1
        this.first = entity
        this.adapter = adapter
        this.file = file
    }

    constructor(first: Ref.ObjectRef<String>, activity: ActivityMainNew, second: Ref.ObjectRef<String>) {
        mode = 0
        this.first = first
        // In this mode the field named file holds the activity and the field named adapter holds
        // the second pin holder.
        this.file = activity
        this.adapter = second
    }


    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val currentPin = first as Ref.ObjectRef<String>
                val activity = file as ActivityMainNew
                val currentPinForCheck = adapter as Ref.ObjectRef<String>
                ActivityMainNew.onPinKeyPressed(currentPin, activity, currentPinForCheck, "3")
            }

            else -> {
                val entity = first as PrivateVaultEntity
                val adapter = adapter as AdapterPrivateVault
                val file = file as File
                // The menu is shown only when source0Downloads is 0; for any other value the click
                // does nothing.
                if (entity.source0Downloads == 0) {
                    PopupMenu(view.context, view).let {
                        it.menu.add(R.string.move_to_downloads)
                        // Picking the single item hands the view, entity, adapter and file to
                        // MoveToDownloadsListener.
                        it.setOnMenuItemClickListener(
                            MoveToDownloadsListener(
                                view,
                                entity,
                                adapter,
                                file
                            )
                        )
                        it.show()
                    }
                }

            }
        }
    }

    val mode: Int

    val first: Any

    val adapter: Any

    val file: Any

}
