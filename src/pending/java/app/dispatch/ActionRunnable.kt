package app.dispatch

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.RemoteException
import android.util.Log
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.firebase.messaging.FirebaseMessaging
import compat.ActivityRelauncher
import compat.CallbackTokenRunnable
import compat.UnregisterCallbacksRunnable
import engine.EngineHost
import invalidation.MultiInstanceClient
import messaging.ProxyNotificationRunnable
import startup.BackgroundRunnable
import state.StateHolder
import sync.Counter
import tabs.TabPanel
import tasks.TaskCompletionSource
import tasks.Tasks
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.Semaphore
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Runs one of several unrelated actions chosen by kind; target must be the type the matching
 * branch casts to, or run() throws ClassCastException.
 */
class ActionRunnable(val kind: Int, val target: Any) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as Toolbar).run {
                val expandedView = L
                expandedView?.b?.collapseActionView()
            }
            1 -> (target as Function0<*>)()
            2 -> (target as Activity).run {
                if (isFinishing) {
                    return
                }
                // From API 28 on, recreate() is used directly.
                if (Build.VERSION.SDK_INT >= 28) {
                    recreate()
                    return
                }

                // Before API 28, relaunch through the activity thread when its hooks were found
                val sdkInt = Build.VERSION.SDK_INT
                val maybeAOrO = sdkInt == 26 || sdkInt == 27
                val mh = ActivityRelauncher.relaunchMethod

                // Falls back to recreate() on API 26 or 27 without the relaunch method, or when
                // neither stop method was found.
                if ((maybeAOrO && mh == null) || (ActivityRelauncher.stopMethod == null && ActivityRelauncher.legacyStopMethod == null)) {
                    recreate()
                    return
                }

                try {
                    val token: Any? = ActivityRelauncher.tokenField.get(this)
                    // The second field is read only when a token was found; if either value is
                    // null, the activity is recreated normally.
                    val appInfo: Any? = token?.let { ActivityRelauncher.mainThreadField.get(this) }
                    if (token == null || appInfo == null) {
                        recreate()
                        return
                    }

                    val cbInstance: Application = application
                    val cb = ActivityRelauncher.RecreateCallbacks(this)
                    // The callbacks are registered before the relaunch so they see the new
                    // instance; the handler posts a removal in finally even when invoke throws.
                    cbInstance.registerActivityLifecycleCallbacks(cb)

                    val handler: Handler = ActivityRelauncher.mainHandler
                    handler.post(CallbackTokenRunnable(cb, token))
                    try {
                        if (maybeAOrO) {
                            // The relaunch method is called only on API 26 and 27; other levels
                            // below 28 still use recreate().
                            mh!!.invoke(appInfo, token, null, null, 0, false, null, null, false, false)
                        }
                        else {
                            recreate()
                        }
                    } finally {
                        handler.post(UnregisterCallbacksRunnable(cbInstance, cb))
                    }
                } catch (throwable: Throwable) {
                    recreate()
                }
            }
            3 -> (target as androidx.fragment.app.d_2).run {
                C0.stateController.restore(d)
                d = null
            }
            4 -> (target as androidx.lifecycle.d0_2).run {
                val registry = f
                // Pause is sent when b is 0, and stop only after pause, once a is also 0.
                if (b == 0) {
                    c = true
                    registry.f(Lifecycle.Event.ON_PAUSE)
                }
                if (a == 0 && c) {
                    registry.f(Lifecycle.Event.ON_STOP)
                    d = true
                }
            }
            5 -> (target as StateHolder.Inner).perform()
            6 -> (target as Counter).run {
                // Each run decrements once; callback.onZero() fires exactly when the count reaches
                // 0, and going below 0 throws.
                if (--count > 0) {
                    return
                } else if (count < 0) {
                    throw IllegalStateException(count.toString())
                } else {
                    callback.onZero()
                }
            }
            7 -> (target as Context).run {
                // The pool has at most one thread and no idle keep-alive, so its thread stops once
                // the queue is empty.
                ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, LinkedBlockingQueue())
                    .execute(BackgroundRunnable(4, this))
            }
            8 -> {
                val client = target as MultiInstanceClient
                try {
                    client.javaClass
                } catch (ex: RemoteException) {
                    Log.w("ROOM", "Cannot register multi-instance invalidation callback", ex)
                }
            }
            9 -> androidx.work.impl.background.systemalarm.c_2.b(target as androidx.work.impl.background.systemalarm.c_2)
            10 -> (target as EngineHost).run {
                val semaphore: Semaphore = engineLock
                val currentEngine = engine
                // With no engine, returns without taking the lock.
                if (currentEngine == null) {
                    return
                }
                try {
                    semaphore.acquire()
                    // An interrupt while waiting skips the update, but finally still releases a
                    // permit even though none was acquired.
                    currentEngine.update(source.current())
                } catch (ignored: InterruptedException) {
                    /* ignore */
                } finally {
                    semaphore.release()
                }
            }
            11 -> (target as RecyclerView).run {
                visibility = View.GONE
            }
            13 -> (target as CarouselLayoutManager).run {
                X0()
            }
            14 -> (target as com.google.android.material.textfield.e_2).run {
                t(true)
            }
            15 -> (target as com.google.android.material.timepicker.c_2).run {
                i()
            }
            16 -> (target as FirebaseMessaging).run {
                val context: Context = d
                val application: Context = context.applicationContext ?: context
                // Returns at once when the stored preference marks proxy notifications as already
                // initialized.
                if (application.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).getBoolean("proxy_notification_initialized", false)) {
                    return
                }

                // Stays true unless the app's manifest metadata sets the delegation flag.
                var extractionEnabled = true

                try {
                    val appContext = context.applicationContext
                    val pm: PackageManager? = appContext.packageManager
                    if (pm != null) {
                        val info = pm.getApplicationInfo(appContext.packageName, PackageManager.GET_META_DATA)

                        if (info != null && info.metaData != null && info.metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                            extractionEnabled = info.metaData.getBoolean("firebase_messaging_notification_delegation_enabled")
                        }
                    }

                } catch (e: PackageManager.NameNotFoundException) {
                    // keep the default when our own package info can't be read
                }

                // Proxy notification setup runs only on API 29 and above; below that the call only
                // builds a completed task.
                if (Build.VERSION.SDK_INT >= 29) {
                    val completion = TaskCompletionSource<Void>()
                    ProxyNotificationRunnable(context, extractionEnabled, completion).run()
                } else {
                    Tasks.forResult(null)
                }
            }
            17 -> (target as TabPanel).run {
                val tabIndicators = indicators
                val tempTab = highlighted
                // Both indicators get the same highlighted tab so they stay in step.
                tabIndicators.primary.setHighlighted(tempTab)
                tabIndicators.secondary.setHighlighted(tempTab)
            }
            else -> com.smartlook.x0_2.d_2.b(target as com.smartlook.x0_2.d_2)
        }
    }
}
