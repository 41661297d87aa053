/*
 * Abstract base for an object that hosts fragments on a FragmentActivity. It keeps the activity as
 * both Activity and Context, plus a Handler and its own FragmentManager subclass. Subclasses
 * supply detach handling, the host activity, an inflater and dumping.
 */
package app.misc

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentContainer
import androidx.fragment.app.FragmentManager
import java.io.PrintWriter

abstract class ActivityHost<H>(
        activity: FragmentActivity
) : FragmentContainer() {

    val activity: Activity = activity
    val context: Context = activity
    /**
     * The no-argument Handler binds to the constructing thread's Looper, so the host must be
     * created on a thread that has one.
     */
    val handler = Handler()
    val hostState = HostState()

    /** The host's own fragment manager (FragmentManagerImpl is package-private in androidx.fragment). */
    class HostState : FragmentManager()

    abstract fun onDetachHost()

    abstract fun getHostActivity(): FragmentActivity

    abstract fun getInflater(): LayoutInflater

    fun startActivityFromFragment(fragment: Fragment, intent: Intent, requestCode: Int) {
        // Only plain starts are supported: any requestCode other than -1 throws, so no result can
        // come back through this host.
        if (requestCode != -1) throw IllegalStateException("Starting activity with a requestCode requires a FragmentActivity host")
        context.startActivity(intent, null)
    }

    abstract fun dump(writer: PrintWriter, args: Array<String>?)
}
