/*
 * Keeps the App's pendingFlag in step with the observed lifecycle: onStart sets it and onStop
 * clears it. onStop also flushes buffered AppMetrica events, so they are sent when the owner
 * stops.
 */
package app.main

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.melrivia.video.downloader.App
import io.appmetrica.analytics.AppMetrica

class AppLifecycleObserver(val app: App) : DefaultLifecycleObserver {

    override fun onCreate(owner: LifecycleOwner) {}

    override fun onResume(owner: LifecycleOwner) {}

    override fun onPause(owner: LifecycleOwner) {}

    override fun onStop(owner: LifecycleOwner) {
        app.pendingFlag = false
        AppMetrica.sendEventsBuffer()
    }

    override fun onDestroy(owner: LifecycleOwner) {}

    override fun onStart(owner: LifecycleOwner) { app.pendingFlag = true }
}
