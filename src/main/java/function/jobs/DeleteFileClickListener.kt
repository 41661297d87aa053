/*
 * Deletes a file on click. Only when the deletion succeeds does it remove the entry at the given
 * index from the adapter's list and refresh the adapter.
 */
package function.jobs

import android.view.View
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import java.io.File

class DeleteFileClickListener(val file: File,
                              val adapter: ActivityFunction.FileListAdapter,
                              val index: Int) :
    View.OnClickListener {

    override fun onClick(v: View) {
        if (file.delete()) {
            adapter.files.removeAt(index)
            adapter.refresh()
        }
    }

}
