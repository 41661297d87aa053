package app.size

import android.view.ViewTreeObserver
import coil.size.ViewSizeResolver as ViewBound

class PreDrawListenerRemover(
    val continuation: ViewBound<*>,
    val observer: ViewTreeObserver,
    val listener: SizePreDrawListener
): (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        // Removing a listener from a dead observer throws, so the view's current observer is used
        // instead.
        val aliveObserver = if (observer.isAlive) observer else continuation.view.viewTreeObserver
        aliveObserver.removeOnPreDrawListener(listener)
    }
}
