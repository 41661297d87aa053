package app.dispatch

import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.sidesheet.SideSheetBehavior
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.messaging.SharedPreferencesQueue as PrefStringSet
import com.tbuonomo.viewpagerdotsindicator.BaseDotsIndicator
import state.StateHolder
import anim.AnimationHolder

/**
 * Runs one of several unrelated UI or state actions chosen by kind; target must be the type the
 * matching branch casts to, or run() throws ClassCastException.
 */
class DispatchRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as DialogRegistry).refresh(false)
            // Tells the back-stack listeners of a change (FragmentManager keeps them private).
            1 -> (target as FragmentManager).run {
                val listeners = FragmentManager::class.java.getDeclaredField("mBackStackChangeListeners").apply { isAccessible = true }
                    .get(this) as List<FragmentManager.OnBackStackChangedListener>? ?: emptyList()
                for (listener in listeners) {
                    listener.onBackStackChanged()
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
            // SideSheetBehavior's StateSettlingTracker continues settling (the tracker and its
            // runnable are private in Material): if the drag helper is still settling, it runs a
            // fresh pass with the stored state; if the sheet is still settling, it commits the
            // target state directly.
            6 -> target.run {
                javaClass.getDeclaredMethod("lambda\$new\$0").apply { isAccessible = true }.invoke(this)
            }
            // DropdownMenuEndIconDelegate (package-private in Material): records the popup state after
            // setEndIconChecked() so that dropdownPopupDirty matches what was just applied.
            7 -> target.run {
                val type = javaClass
                val autoCompleteTextView = type.getDeclaredField("autoCompleteTextView").apply { isAccessible = true }.get(this) as android.widget.AutoCompleteTextView
                val showing: Boolean = autoCompleteTextView.isPopupShowing()
                type.getDeclaredMethod("setEndIconChecked", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(this, showing)
                type.getDeclaredField("dropdownPopupDirty").apply { isAccessible = true }.setBoolean(this, showing)
            }
            8 -> (target as TextInputLayout).run {
                editText?.requestLayout()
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
            // BaseDotsIndicator's posted refresh (its dots, dot size and colour refresh are protected)
            else -> (target as BaseDotsIndicator).run {
                val type = BaseDotsIndicator::class.java
                val localDots = type.getDeclaredField("dots").apply { isAccessible = true }.get(this) as ArrayList<ImageView>
                val dotsPager = pager
                // bring the number of dots in line with the pager's page count
                if (localDots.size < dotsPager!!.count) {
                    val difference: Int = dotsPager!!.count - localDots.size
                    for (i in 0 until difference) {
                        addDot(i)
                    }
                } else if (localDots.size > dotsPager!!.count) {
                    val difference: Int = localDots.size - dotsPager!!.count
                    for (i in 0 until difference) {
                        removeDot()
                    }
                }
                // Runs after the count is corrected so that every dot is resized below.
                type.getDeclaredMethod("refreshDotsColors").apply { isAccessible = true }.invoke(this)
                val dotsSize = type.getDeclaredMethod("getDotsSize").apply { isAccessible = true }.invoke(this) as Float
                for (dot in localDots) {
                    dot.layoutParams.width = dotsSize.toInt()
                    dot.requestLayout()
                }
                // Starts a new animation from the pager's current position only when the pager is
                // not empty.
                if (dotsPager!!.isNotEmpty) {
                    dotsPager!!.removeOnPageChangeListener()
                    val anim = buildOnPageChangedListener()
                    dotsPager!!.addOnPageChangeListener(anim)
                    anim.onPageScrolled(dotsPager!!.currentItem, 0f)
                }
            }
        }
    }
}
