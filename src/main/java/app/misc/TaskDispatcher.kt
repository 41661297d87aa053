/*
 * Runs one deferred action, chosen by kind, and casts target, arg1 and arg2 to what that action
 * needs. Kind 0 fills a Rect with a view's on-screen bounds. Kind 1 passes a downstream format
 * change to a listener, along with the dispatcher's window index and media period id. Any kind
 * other than 0 to 3 passes a Context and an AppMetricaConfig to target.
 */
package app.misc

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.media3.exoplayer.source.MediaLoadData
import androidx.media3.exoplayer.source.MediaSourceEventListener
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.impl.i1_2

class TaskDispatcher(
    val target: Any?,
    val arg1: Any?,
    val arg2: Any?,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> TransitionImpl.computeBounds(arg2 as Rect, arg1 as View)
            1 -> (arg1 as MediaSourceEventListener).onDownstreamFormatChanged(
                (target as MediaSourceEventListener.EventDispatcher).windowIndex, target.mediaPeriodId, arg2 as MediaLoadData
            )
            2 -> (arg1 as a4.w_2).a()

            3 -> {
                (arg1 as u5.e_2).b()
                throw NullPointerException()
            }
            else -> (target as i1_2).b(arg1 as Context, arg2 as AppMetricaConfig)
        }
    }
}

/**
 * FragmentTransitionImpl.getBoundsOnScreen (protected in androidx.fragment): the view's bounds on
 * screen become the epicenter.
 */
private object TransitionImpl {
    fun computeBounds(outRect: Rect, view: View) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // For example, a 100x40 view whose top-left corner is at screen point (20, 300) gives
        // Rect(20, 300, 120, 340).
        outRect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
    }
}
