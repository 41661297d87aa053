package app.main

import androidx.lifecycle.LifecycleOwner
import com.melrivia.video.downloader.App
import io.appmetrica.analytics.AppMetrica

class AppLifecycleObserver(val app: App) : androidx.lifecycle.e_2 {

    override fun a(owner: LifecycleOwner) {}

    override fun b(owner: LifecycleOwner) {}

    override fun d(owner: LifecycleOwner) {}

    /**
     * Clears the foreground flag and sends buffered analytics events in the same callback.
     */
    override fun h(owner: LifecycleOwner) {
        app.isForeground = false
        AppMetrica.sendEventsBuffer()
    }

    override fun j(owner: LifecycleOwner) {}

    /**
     * Sets the flag back when this callback runs.
     */
    override fun m(owner: LifecycleOwner) { app.isForeground = true }
}
