package app.size

import android.view.ViewTreeObserver
import coil.size.Size
import kotlinx.coroutines.CancellableContinuation
import layout.ViewSizes
import kotlin.coroutines.resume

/** Waits for a pre-draw pass in which the view's size is known, then resumes [continuation] once with it. */
class SizePreDrawListener(
    private val resolver: coil.size.ViewSizeResolver<*>,
    private val observer: ViewTreeObserver,
    private val continuation: CancellableContinuation<Size>
) : ViewTreeObserver.OnPreDrawListener {

    private var isResumed = false

    override fun onPreDraw(): Boolean {
        val size = ViewSizes.currentSize(resolver)
        if (size != null) {
            // The observer captured at creation may no longer be alive. Removing from a dead
            // observer throws, so the view's current one is used instead.
            val aliveObserver = if (observer.isAlive) observer else resolver.view.viewTreeObserver
            aliveObserver.removeOnPreDrawListener(this)
            // Guards against a second pre-draw, before the removal takes effect, resuming the
            // continuation twice.
            if (!isResumed) {
                isResumed = true
                continuation.resume(size)
            }
        }
        // Returning true lets the frame draw, so waiting never holds up drawing.
        return true
    }
}
