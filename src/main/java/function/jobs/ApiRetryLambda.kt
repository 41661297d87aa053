/*
 * Acts as an error callback that ignores its message and launches DownloadRetryCoroutine(2) in the
 * activity's lifecycle scope.
 */
package function.jobs

import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class ApiRetryLambda(
    private val activity: ActivityFunction
) : (String) -> Unit {
    override fun invoke(message: String) {
        activity.lifecycleScope.launch {
            DownloadRetryCoroutine(2).run()
        }
    }
}
