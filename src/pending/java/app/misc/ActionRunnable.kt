package app.misc

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Pair
import androidx.fragment.app.Fragment
import androidx.fragment.app.SpecialEffectsController
import androidx.media3.ui.PlayerView
import androidx.work.impl.workers.ConstraintTrackingWorker
import com.smartlook.sdk.common.utils.FragmentTransactionObserver
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * One Runnable type covers several unrelated tasks chosen by kind; target and arg must match the
 * types the chosen branch casts to, or run throws ClassCastException.
 */
class ActionRunnable(val target: Any?, val kind: Int, val arg: Any?) : Runnable {

    /**
     * The check of c and the write to d share worker.b's lock, so a change to c cannot interleave
     * with delivering the result.
     */
    private fun deliverFutureResult() {
        val worker = target as ConstraintTrackingWorker
        val innerFuture = arg as rb.d_2<androidx.work.r_2.a_2>
        synchronized(worker.b) {
            if (worker.c) {
                worker.d.j(androidx.work.r_2.a_2.b_2())
            } else {
                worker.d.l(innerFuture)
            }
        }
    }

    override fun run() {
        when (kind) {
            0 -> {
                var operation = arg as SpecialEffectsController.b_2
                // The effect runs only while the operation is still in the controller's list b.
                if (operation in (target as SpecialEffectsController).b) {
                    operation.a.a(operation.fragment.mView, target.a)
                }
            }
            1 -> {
                var pair = arg as Pair<*, *>
                // the event is forwarded through the outer instance of the target
                (target as androidx.media3.exoplayer.m_2.a_2).`this$0`.h.h0(pair.first as Int, pair.second as u3.w_2.b_2)
            }
            2 -> {
                var adverb = arg as m3.l_2.a_2
                val dispatcher = (target as m3.w_2.b_2).`this$0`.s1
                dispatcher.a?.post(k3.y_2(dispatcher, 2, adverb))
            }
            3 -> {
                var uri = arg as Uri
                val bundle = target as p3.b_2.b_3
                bundle.i = false
                bundle.d(uri)
            }
            4 -> PlayerView.a(target as PlayerView, arg as Bitmap)
            5 -> {
                val executor = arg as q5.w_2
                // The finally block calls executor.a even when the wrapped runnable throws.
                try {
                    (target as Runnable).run()
                } finally {
                    executor.a()
                }
            }
            6 -> {
                val tracker = arg as l6.g_2<*>
                for (listener in target as List<j6.a_2<Any?>>) listener.a(tracker.e)
            }
            7 -> deliverFutureResult()
            8 -> {
                val lazySet = target as ac.q_2<*>
                val provider = arg as xc.b_2<*>
                var value: Any? = provider
                synchronized(lazySet) {
                    val set: MutableSet<Any?>
                    // When b is null the provider itself goes into a; otherwise its value is
                    // fetched and goes into b. Both paths hold the lock on lazySet.
                    if (lazySet.b == null) {
                        set = lazySet.a as MutableSet<Any?>
                    } else {
                        set = lazySet.b as MutableSet<Any?>
                        value = provider.get()
                    }
                    set.add(value)
                }
            }
            9 -> {
                val source = target as dd.p_2
                val completion = arg as fa.j_2<Any?>
                // Any Exception from source.a is passed to completion.a rather than thrown to the
                // caller.
                try {
                    completion.b(source.a())
                } catch (e: Exception) {
                    completion.a(e)
                }
            }
            10 -> {
                val cache = target as hd.v_2
                val context = arg as Context?
                if (cache.a == null && context != null) {
                    cache.a = context.getSharedPreferences("FirebasePerfSharedPrefs", 0)
                }
            }
            11 -> com.smartlook.d_2.b(target as Function1<Any?, Unit>, arg as Activity)
            else -> FragmentTransactionObserver.a(
                target as Function2<Any?, Any?, Unit>,
                arg as Fragment
            )
        }
    }
}
