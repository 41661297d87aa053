/*
 * Runs one of five actions chosen by kind, with first, second and third cast to that action's
 * inputs. The actions end a fragment view transition, show or hide search suggestions, hand a
 * wrapped runnable to a delegate executor, or send a gauge sample as a performance metric. Any
 * kind above 3 goes to the last branch.
 */
package app.misc

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import com.google.firebase.concurrent.ResultTask
import com.google.firebase.concurrent.TaskRunnable
import com.google.firebase.concurrent.WrappedExecutor
import com.google.firebase.perf.transport.TransportManager as MetricTransport
import com.google.firebase.perf.v1.ApplicationProcessState as ProcessState
import com.google.firebase.perf.v1.GaugeMetric as SampleRecord
import com.google.firebase.perf.v1.PerfMetric as MetricRecord
import io.appmetrica.analytics.impl.B0
import io.appmetrica.analytics.plugins.PluginErrorDetails

class UiRunnable(val first: Any?, val second: Any?, val third: Any?, val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                val container = first as ViewGroup
                val view = second as View
                // Fragment's DefaultSpecialEffectsController.AnimationInfo (internal to
                // androidx.fragment), reached through its completeSpecialEffect().
                val animationInfo = third!!
                // The container ends its hold on the view before the animation's special effect is
                // marked complete.
                container.endViewTransition(view)
                // The method is looked up on the superclass and made accessible. getMethod only
                // finds public methods, so it must be public there.
                animationInfo.javaClass.superclass.getMethod("completeSpecialEffect")
                    .apply { isAccessible = true }.invoke(animationInfo)
            }

            1 -> {
                val suggestions = first as List<*>
                val activity = second as ActivityMainNew
                val recycler = third as RecyclerView
                // An empty list hides the recycler, and a non-empty one is handed to the
                // suggestions adapter.
                if (suggestions.isNotEmpty()) {
                    if (suggestions.isNotEmpty()) {
                        activity.suggestionsAdapter.updateSuggestions(suggestions as List<String>)
                    } else {
                        activity.binding.llSuggestions.visibility = View.GONE
                    }
                } else {
                    recycler.visibility = View.GONE
                }
            }

            2 -> {
                val executor = first as WrappedExecutor
                val runnable = second as Runnable
                val callback = third as ResultTask.Callback
                val task = TaskRunnable(runnable, 8, callback)
                // The TaskRunnable goes to the executor's delegate rather than to the
                // WrappedExecutor itself.
                executor.delegate.execute(task)
            }

            3 -> {
                val transport = first as MetricTransport
                val sample = second as SampleRecord
                val state = third as ProcessState
                // A fresh PerfMetric builder gets the gauge sample and is sent under the given
                // process state.
                val builder = MetricRecord.newBuilder()
                builder.p()
                MetricRecord.setSample(builder.b, sample)
                transport.send(builder, state)
            }

            else -> {
                B0.a(first as B0, second as PluginErrorDetails, third as String)
            }
        }
    }
}
