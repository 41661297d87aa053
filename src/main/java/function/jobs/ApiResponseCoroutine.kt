/*
 * Asks Api.getApiResponse for a response to one URL and hands it two callbacks, one for success
 * and one for error. Both callbacks first reset the same download widgets: tvDownload is shown and
 * enabled and pbDownload is hidden. Only then do they pass control to the caller's onSuccess or
 * onError. The success path moves to Dispatchers.Main before touching views, while the error path
 * runs on whatever thread invokes it.
 */
package function.jobs

import app.ads.Api
import com.melrivia.video.downloader.ui.activities.function.ActivityFunction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.view.View
import kotlinx.coroutines.CoroutineScope

class ApiResponseCoroutine(
    private val activity: ActivityFunction,
    private val url: String,
    private val onSuccess: (Api.ApiResponse) -> Unit,
    private val onError: (String) -> Unit
) : suspend (CoroutineScope) -> Unit {
    /**
     * invoke delegates to run so this object can be passed as a suspend (CoroutineScope) -> Unit
     * block; the scope argument is ignored.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        Api.getApiResponse(
            activity.application,
            activity.applicationContext,
            url,
            ApiResponseDispatchCoroutine(
                activity,
                onSuccess
            ),
            ApiErrorHandler(
                activity,
                onError
            )
        )
    }

    class ApiResponseUiCoroutine(
        private val activity: ActivityFunction,
        private val onSuccess: (Api.ApiResponse) -> Unit,
        private val response: Api.ApiResponse
    ){
        fun run() {
            activity.binding.tvDownload.visibility = View.VISIBLE
            activity.binding.pbDownload.visibility = View.GONE
            activity.binding.tvDownload.isEnabled = true
            // The widgets are reset before onSuccess runs, so the callback sees the download
            // button already enabled and can change it again.
            onSuccess(response)
        }
    }
    class ApiResponseDispatchCoroutine(
        private val activity: ActivityFunction,
        private val onSuccess: (Api.ApiResponse) -> Unit
    ) : suspend (Api.ApiResponse, String) -> Unit {
        /**
         * callbackUrl is accepted to fit the callback type but is never read.
         */
        override suspend fun invoke(
            response: Api.ApiResponse,
            callbackUrl: String
        ) {
            withContext(Dispatchers.Main) {
                ApiResponseUiCoroutine(
                    activity,
                    onSuccess,
                    response
                ).run()
            }
        }
    }

    class ApiErrorHandler(
        private val activity: ActivityFunction,
        private val onError: (String) -> Unit
    ) : (String) -> Unit {
        /**
         * There is no withContext here, so these view changes assume the caller is already on the
         * main thread.
         */
        override fun invoke(message: String) {
            activity.binding.tvDownload.visibility = View.VISIBLE
            activity.binding.pbDownload.visibility = View.GONE
            activity.binding.tvDownload.isEnabled = true
            onError(message)
        }
    }
}
