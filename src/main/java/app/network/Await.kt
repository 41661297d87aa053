package app.network

import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response

/**
 * Enqueues the call and suspends until its response arrives; cancelling the coroutine cancels the
 * call.
 */
suspend fun Call.await(): Response = suspendCancellableCoroutine { continuation ->
    enqueue(object : Callback {
        override fun onResponse(call: Call, response: Response) {
            // Resumes for every response, including error codes, so the caller must check the
            // status and close the body.
            continuation.resume(response)
        }

        override fun onFailure(call: Call, e: IOException) {
            // A cancelled call also fails here. That failure is dropped so the continuation is not
            // resumed twice.
            if (!continuation.isCancelled) continuation.resumeWithException(e)
        }
    })
    // Registered after enqueue. If the coroutine was already cancelled, this handler runs at once.
    continuation.invokeOnCancellation {
        try {
            cancel()
        } catch (ignored: Throwable) {
        }
    }
}
