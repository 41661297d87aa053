package function.jobs

import android.view.View
import app.ads.Utils
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import java.io.File

/**
 * The link screen's open button for a finished download (action 1): opens the file in a player.
 */
class FileClickListener(val activity: ActivityFunction, val action: Int, val file: File) :
    View.OnClickListener {
    override fun onClick(v: View) {
        // Opens the file given at construction, whichever view was clicked.
        Utils.openFile(activity, file)
    }
}
