/*
 * Gives a view's size, either a size already known for the view or one found by suspending until
 * the next pre-draw pass.
 */
package app.size

import android.view.View
import coil.size.Size
import coil.size.ViewSizeResolver as ViewBound

import kotlinx.coroutines.suspendCancellableCoroutine

import layout.ViewSizes

/**
 * A [SizeResolver] that measures [view].
 */
data class ViewSizeResolver<T : View>(
    override val view: T,
    override val subtractPadding: Boolean
) : ViewBound<T> {

    override suspend fun size(): Size {
        // A non-null known size returns at once, and no listener is registered.
        val knownSize = ViewSizes.currentSize(this)
        if (knownSize != null) return knownSize
        // Otherwise wait for the next pre-draw pass
        return suspendCancellableCoroutine { continuation ->
            val viewTreeObserver = view.viewTreeObserver
            val preDrawListener = SizePreDrawListener(this, viewTreeObserver, continuation)
            viewTreeObserver.addOnPreDrawListener(preDrawListener)
            // On cancellation the listener is removed, so it does not stay on the observer after
            // the coroutine ends.
            continuation.invokeOnCancellation(PreDrawListenerRemover(this, viewTreeObserver, preDrawListener))
        }
    }
}
