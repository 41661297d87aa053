/*
 * Waits for Api.waitThumbnail to return a bitmap for the URL, then sets it on ivVideoThumbnail.
 */
package function.jobs

import app.ads.Api
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import kotlinx.coroutines.CoroutineScope

class ShowVideoThumbnailCoroutine (
    private val activity: ActivityFunction,
    private val url : String,
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope argument is ignored; all work is done in run.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        val bitmap = Api.waitThumbnail(url)

        activity.binding.ivVideoThumbnail.setImageBitmap(bitmap)
    }
}
