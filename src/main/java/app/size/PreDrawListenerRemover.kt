/*
 * Cancellation handler that removes a pre-draw listener, using the view's current tree observer
 * when the captured observer is no longer alive.
 */
package app.size

import android.view.ViewTreeObserver
import coil.size.ViewSizeResolver as ViewBound

class PreDrawListenerRemover(
    val resolver: ViewBound<*>,
    val observer: ViewTreeObserver,
    val listener: SizePreDrawListener
): (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        val aliveObserver = if (observer.isAlive) observer else resolver.view.viewTreeObserver
        aliveObserver.removeOnPreDrawListener(listener)
    }
}
