package compat

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import java.lang.reflect.Field
import java.lang.reflect.Method

/**
 * The activity-thread hooks that relaunch an activity below API 28, as androidx.core's own activity
 * recreator looks them up (that class is package-private in core). A hook that can't be found is
 * null.
 */
object ActivityRelauncher {
    /**
     * Relaunch steps are posted here because the activity-thread calls must run on the main
     * thread.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Null when the class cannot be loaded; every method lookup below then yields null.
     */
    private val activityThreadClass: Class<*>? = try {
        Class.forName("android.app.ActivityThread")
    } catch (e: Throwable) {
        null
    }

    // Looked up on first use, so a missing field throws where the relaunch catches it.
    val mainThreadField: Field by lazy { declaredField("mMainThread")!! }

    /**
     * Lazy with !!, so a missing mToken throws on first access rather than when this object loads.
     */
    val tokenField: Field by lazy { declaredField("mToken")!! }

    /**
     * Two signatures are looked up because the platform's performStopActivity takes either three
     * or two parameters; only the form that exists is non-null.
     */
    val stopMethod: Method? = threadMethod(
        "performStopActivity", android.os.IBinder::class.java, Boolean::class.javaPrimitiveType!!, String::class.java
    )

    val legacyStopMethod: Method? = threadMethod(
        "performStopActivity", android.os.IBinder::class.java, Boolean::class.javaPrimitiveType!!
    )

    /**
     * All nine parameter types must match the platform signature exactly, or the lookup fails and
     * this hook is null.
     */
    val relaunchMethod: Method? = threadMethod(
        "requestRelaunchActivity", android.os.IBinder::class.java, List::class.java, List::class.java,
        Int::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!,
        android.content.res.Configuration::class.java, android.content.res.Configuration::class.java,
        Boolean::class.javaPrimitiveType!!, Boolean::class.javaPrimitiveType!!
    )

    /**
     * A missing or inaccessible field gives null rather than throwing.
     */
    private fun declaredField(name: String): Field? = try {
        Activity::class.java.getDeclaredField(name).apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }

    /**
     * Any lookup failure, including a missing class, gives null rather than throwing.
     */
    private fun threadMethod(name: String, vararg types: Class<*>): Method? = try {
        activityThreadClass?.getDeclaredMethod(name, *types)?.apply { isAccessible = true }
    } catch (e: Throwable) {
        null
    }

    /** Watches for the relaunch of [activity], whose token is set once the relaunch is asked for. */
    class RecreateCallbacks(activity: Activity) : Application.ActivityLifecycleCallbacks {
        /**
         * Null until the relaunch is requested, when CallbackTokenRunnable sets it to the
         * relaunched activity's token.
         */
        var currentlyRecreatingToken: Any? = null
        var activity: Activity? = activity

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        /**
         * The reference is dropped once that activity is destroyed, so the callbacks never hold a
         * dead activity.
         */
        override fun onActivityDestroyed(activity: Activity) {
            if (this.activity === activity) {
                this.activity = null
            }
        }
    }
}

/** Hands the token of the activity being relaunched to its callbacks. */
class CallbackTokenRunnable(
    private val callbacks: ActivityRelauncher.RecreateCallbacks,
    private val token: Any,
) : Runnable {
    override fun run() {
        callbacks.currentlyRecreatingToken = token
    }
}

/** Unregisters the relaunch callbacks once the relaunch is over. */
class UnregisterCallbacksRunnable(
    private val application: Application,
    private val callbacks: ActivityRelauncher.RecreateCallbacks,
) : Runnable {
    override fun run() {
        // After this no lifecycle event reaches the callbacks, so their token stays as last set.
        application.unregisterActivityLifecycleCallbacks(callbacks)
    }
}
