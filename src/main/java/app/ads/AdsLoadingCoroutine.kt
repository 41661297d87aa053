/*
 * Suspends the caller for one second, then invokes the result callback.
 */
package app.ads

import kotlinx.coroutines.delay

class AdsLoadingCoroutine(
    private val onResult: () -> Unit,
) {

    suspend fun run() {
        delay(1000)
        onResult()
    }
}
