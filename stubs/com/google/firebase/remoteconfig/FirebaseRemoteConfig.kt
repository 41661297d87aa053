// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config): there is no config
// server, so fetchAndActivate completes at once with nothing new, and getBoolean answers what a
// test has put in testValues, else false (the app sets no defaults).
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.ConcurrentHashMap

class FirebaseRemoteConfig private constructor() {
    /** Values a test sets, by key. */
    val testValues: MutableMap<String, Boolean> = ConcurrentHashMap()

    /** The settings the app last set (read by tests). */
    @Volatile
    var configSettings: FirebaseRemoteConfigSettings? = null
        private set

    fun getBoolean(key: String): Boolean = testValues[key] ?: false

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        configSettings = settings
        return Tasks.forResult(null)
    }

    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    companion object {
        private val instance = FirebaseRemoteConfig()

        // Needs no FirebaseApp here; Firebase's getInstance() throws if none is initialized.
        @JvmStatic
        fun getInstance() = instance
    }
}
