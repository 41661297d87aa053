/*
 * Fetches the formats for a URL, logs them, and shows a unique filename built from the first
 * format as the video title.
 */
package function.jobs

import android.util.Log
import app.ads.Api
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import kotlinx.coroutines.CoroutineScope

class ShowVideoTitleCoroutine (
    private val activity: ActivityFunction,
    private val url : String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val formats = Api.waitFormats(url)

        var title: String

        Log.d("ada", formats.formats.toString())

        // Only index 0 is used, and indexing it throws if the formats collection is empty.
        title = formats.formats[0].makeUniqueFilename(formats.filename)

        activity.binding.tvVideoTitle.text = title
    }
}
