package app.dispatch

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import messaging.PrefStringSet
import state.StateHolder
import anim.AnimationHolder
import indicator.DotsUtil

/**
 * Runs one of several unrelated UI or state actions chosen by kind; target must be the type the
 * matching branch casts to, or run() throws ClassCastException.
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as DialogRegistry).refresh(false)
            1 -> (target as FragmentManager).run {
                for (l in o) {
                    l.c()
                }
            }
            2 -> (target as StateHolder).run {
                refreshState()
            }
            3 -> (target as androidx.media3.ui.b_2).run {
                f(false)
            }
            4 -> (target as AnimationHolder).run {
                animator!!.start()
            }
            5 -> (target as RecyclerView).run {
                visibility = View.GONE
            }
            6 -> (target as SideSheetBehavior<*>.c_2).run {
                b = false
                val behavior = `this$0`
                val viewDragHelper = behavior.i_2
                // If the drag helper is still settling, this branch runs a fresh pass with the
                // stored state instead of committing it now.
                if (viewDragHelper != null && viewDragHelper.f()) {
                    a(a)
                } else if (behavior.h == 2) {
                    // still settling: commit the target state directly
                    behavior.x(a)
                }
            }
            7 -> (target as com.google.android.material.textfield.l_2).run {
                // Records the popup state after t() so that m matches what was just applied.
                val showing: Boolean = h.isPopupShowing()
                t(showing)
                m = showing
            }
            8 -> (target as TextInputLayout).run {
                d.requestLayout()
            }
            9 -> (target as PrefStringSet).run {
                // Locks values so the set can't change while it is joined into one string.
                synchronized(values) {
                    val editor = prefs.edit()
                    val sb = StringBuilder()
                    // Each entry is followed by the separator, so two entries give "a,b," with a
                    // trailing separator when the separator is a comma.
                    for (s in values) {
                        sb.append(s)
                        sb.append(separator)
                    }
                    editor.putString(key, sb.toString()).commit()
                }
            }
            else -> (target as com.tbuonomo.viewpagerdotsindicator.a_2).run {
                val localDots = a
                // bring the number of dots in line with the pager's page count
                if (localDots.size < g!!.count) {
                    val difference: Int = g!!.count - localDots.size
                    for (i in 0 until difference) {
                        a(i)
                    }
                } else if (localDots.size > g!!.count) {
                    val difference: Int = localDots.size - g!!.count
                    for (i in 0 until difference) {
                        f()
                    }
                }
                // Runs after the count is corrected so that every dot is resized below.
                e()
                for (dot in localDots) {
                    DotsUtil.setDotSize(dot, d.toInt())
                }
                // Starts a new animation from the pager's current position only when g!!.e()
                // holds.
                if (g!!.e()) {
                    g!!.c()
                    val anim = b()
                    g!!.d(anim)
                    anim.start(g!!.a(), 0f)
                }
            }
        }
    }
}
