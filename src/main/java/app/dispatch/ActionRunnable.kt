/*
 * Runs one of several deferred actions, chosen by an integer kind, against a single target object,
 * so one Runnable class serves many different posted tasks. Each run() casts target to the type
 * its kind expects, so a mismatched pair fails with a ClassCastException only when it runs.
 * Several branches reach private or package-private library members through reflection, setting
 * isAccessible before each call. The activity branch works with ActivityRelauncher's cached hooks,
 * a main-thread Handler and lifecycle callbacks that are registered before a relaunch and
 * unregistered after it.
 */
package app.dispatch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.profileinstaller.ProfileInstaller
import androidx.work.impl.background.systemalarm.SystemAlarmDispatcher
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.ProxyNotificationInitializer as ProxyNotificationRunnable
import compat.ActivityRelauncher
import compat.CallbackTokenRunnable
import compat.UnregisterCallbacksRunnable
import engine.EngineHost
import state.StateHolder
import sync.Counter
import tabs.TabPanel
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * kind picks the branch in run() and target is what that branch acts on; both are fixed at
 * construction, so an instance repeats the same action each time it runs.
 */
class ActionRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        // Kinds without a branch of their own, 12 among them, reach the else branch and must carry
        // a target of the type it casts to.
        when (kind) {
            // Collapses the toolbar's expanded action view, if there is one.
            0 -> (target as Toolbar).run {
                collapseActionView()
            }
            // target is called as a no-argument function, and any value it returns is dropped.
            1 -> (target as Function0<*>)()
            2 -> (target as Activity).run {
                // A finishing activity is left alone, so nothing is recreated or relaunched.
                if (isFinishing) {
                    return
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    recreate()
                    return
                }

                // Before API 28, relaunch through the activity thread when its hooks were found
                val sdkInt = Build.VERSION.SDK_INT
                // Only API 26 and 27 call the relaunch method directly; on API 25, for example,
                // needsRelaunchCall is false and the path below ends in recreate() while the
                // callbacks are registered.
                val needsRelaunchCall = sdkInt == Build.VERSION_CODES.O || sdkInt == Build.VERSION_CODES.O_MR1
                val relaunchMethod = ActivityRelauncher.relaunchMethod

                // Falls back to plain recreate() when API 26/27 lack the relaunch method, or when
                // neither stop hook was found on any level.
                if ((needsRelaunchCall && relaunchMethod == null) || (ActivityRelauncher.stopMethod == null && ActivityRelauncher.legacyStopMethod == null)) {
                    recreate()
                    return
                }

                try {
                    // The token is read first and the activity thread only when a token exists; a
                    // null in either leaves nothing to relaunch against.
                    val token: Any? = ActivityRelauncher.tokenField.get(this)
                    val activityThread: Any? = token?.let { ActivityRelauncher.mainThreadField.get(this) }
                    if (token == null || activityThread == null) {
                        recreate()
                        return
                    }

                    val currentApplication: Application = application
                    val callbacks = ActivityRelauncher.RecreateCallbacks(this)
                    // Registered before relaunching so the callbacks can observe this activity's
                    // recreation.
                    currentApplication.registerActivityLifecycleCallbacks(callbacks)

                    val handler: Handler = ActivityRelauncher.mainHandler
                    // Queued on the main handler ahead of the relaunch, so it runs once the
                    // current message returns, with both the callbacks and the token.
                    handler.post(CallbackTokenRunnable(callbacks, token))
                    try {
                        if (needsRelaunchCall) {
                            // Arguments are matched positionally against the reflected method; a
                            // wrong count or type throws, and the outer catch turns that into
                            // recreate().
                            relaunchMethod!!.invoke(activityThread, token, null, null, 0, false, null, null, false, false)
                        }
                        else {
                            recreate()
                        }
                    } finally {
                        // Unregistering is posted rather than done at once, so it queues behind
                        // the token runnable and still happens when the relaunch throws.
                        handler.post(UnregisterCallbacksRunnable(currentApplication, callbacks))
                    }
                } catch (throwable: Throwable) {
                    // Any failure in the reflective path ends in an ordinary recreate().
                    recreate()
                }
            }
            // Restores the fragment's saved view-registry state into its view lifecycle owner (both are
            // package-private in androidx.fragment).
            3 -> (target as Fragment).run {
                val savedState = Fragment::class.java.getDeclaredField("mSavedViewRegistryState").apply { isAccessible = true }
                val owner = Fragment::class.java.getDeclaredField("mViewLifecycleOwner").apply { isAccessible = true }.get(this)
                owner.javaClass.getDeclaredMethod("performRestore", Bundle::class.java).apply { isAccessible = true }
                    .invoke(owner, savedState.get(this))
                // Clearing the field afterwards means a second run would pass null to
                // performRestore instead of the same bundle again.
                savedState.set(this, null)
            }
            // ProcessLifecycleOwner's delayed pause: pause is sent when no activity is resumed, and stop
            // only after pause, once none is started either (its counters are internal to
            // lifecycle-process).
            4 -> (target as ProcessLifecycleOwner).run {
                javaClass.getMethod("dispatchPauseIfNeeded\$lifecycle_process_release").invoke(this)
                javaClass.getMethod("dispatchStopIfNeeded\$lifecycle_process_release").invoke(this)
            }
            5 -> (target as StateHolder.Inner).perform()
            6 -> (target as Counter).run {
                // Decrements before checking: from 3 the count drops to 2 and returns; from 1 it
                // reaches 0 and calls onZero(); from 0 it becomes -1 and throws with "-1" as the
                // message.
                if (--count > 0) {
                    return
                } else if (count < 0) {
                    throw IllegalStateException(count.toString())
                } else {
                    callback.onZero()
                }
            }
            7 -> (target as Context).run {
                // Zero core threads, a maximum of one and zero keep-alive, so writeProfile runs
                // off the calling thread and the worker can end once the queue is empty.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute { ProfileInstaller.writeProfile(this) }
            }
            8 -> {
                // Room's multi-instance invalidation client (internal to androidx.room)
                val client = target
                try {
                    client.javaClass
                } catch (ex: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", ex)
                }
            }
            // SystemAlarmDispatcher's dequeue-and-check step (package-private in WorkManager)
            9 -> SystemAlarmDispatcher::class.java.getDeclaredMethod("dequeueAndCheckForCompletion")
                .apply { isAccessible = true }.invoke(target as SystemAlarmDispatcher)
            10 -> (target as EngineHost).run {
                val semaphore: Semaphore = engineLock
                val currentEngine = engine
                // With no engine there is nothing to update, and the lock is never touched.
                if (currentEngine == null) {
                    return
                }
                try {
                    // Blocks until engineLock grants a permit before the engine is updated.
                    semaphore.acquire()
                    // An interrupt while waiting skips the update; the permit is released only once
                    // it was acquired.
                    try {
                        // source.current() is read only while the permit is held.
                        currentEngine.update(source.current())
                    } finally {
                        semaphore.release()
                    }
                } catch (ignored: InterruptedException) {
                    /* ignore */
                }
            }
            11 -> (target as RecyclerView).run {
                // GONE hides the list and also removes it from layout.
                visibility = View.GONE
            }
            // CarouselLayoutManager's keyline refresh (private in Material)
            13 -> (target as CarouselLayoutManager).run {
                CarouselLayoutManager::class.java.getDeclaredMethod("refreshKeylineState").apply { isAccessible = true }.invoke(this)
            }
            // ClearTextEndIconDelegate's icon animation (the class is package-private in Material)
            14 -> target.run {
                // The lookup uses the primitive boolean type, so it matches animateIcon(boolean);
                // true is passed as the argument.
                javaClass.getDeclaredMethod("animateIcon", Boolean::class.javaPrimitiveType).apply { isAccessible = true }.invoke(this, true)
            }
            15 -> (target as com.google.android.material.timepicker.c_2).run {
                i()
            }
            16 -> (target as FirebaseMessaging).run {
                val context: Context = d
                val application: Context = context.applicationContext ?: context
                // When the flag is already stored as true, nothing else is read or started; a
                // missing flag counts as false.
                if (application.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false)) {
                    return
                }

                // Delegation defaults to enabled; only an explicit manifest meta-data entry
                // changes it, e.g. a value of false makes extractionEnabled false.
                var extractionEnabled = true

                try {
                    val appContext = context.applicationContext
                    val packageManager: PackageManager? = appContext.packageManager
                    if (packageManager != null) {
                        val info = packageManager.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)

                        if (info != null && info.metaData != null && info.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            extractionEnabled = info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        }
                    }

                } catch (e: PackageManager.NameNotFoundException) {
                    // keep the default when our own package info can't be read
                }

                // The initializer runs only on API 29 and later; below that an already-completed
                // Task is created and the meta-data value goes unused.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val completion = TaskCompletionSource<Void>()
                    // The initializer receives a fresh completion source and runs on this thread,
                    // not posted.
                    ProxyNotificationRunnable(context, extractionEnabled, completion).run()
                } else {
                    Tasks.forResult(null)
                }
            }
            17 -> (target as TabPanel).run {
                val tabIndicators = indicators
                val tempTab = highlighted
                // Both indicators receive the same highlighted value, read once, so they show the
                // same tab.
                tabIndicators.primary.setHighlighted(tempTab)
                tabIndicators.secondary.setHighlighted(tempTab)
            }
            else -> com.smartlook.x0_2.d_2.b(target as com.smartlook.x0_2.d_2)
        }
    }
}
