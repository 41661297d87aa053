// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): there is no
// messaging service here, so a token request is counted and fails.
package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

class FirebaseMessaging private constructor() {
    /** How many times the app has asked for a token (read by tests). */
    val tokenRequests = AtomicInteger()

    val token: Task<String>
        get() {
            tokenRequests.incrementAndGet()
            return Tasks.forException(IOException("No messaging service in this build"))
        }

    /** Its auto-init state (FCM's internal auto-init holder): off, as there is no messaging service. */
    @JvmField
    val g = AutoInit()

    class AutoInit {
        fun b(): Boolean = false
    }

    /** Starts a token sync if one is needed: never here, as there is no messaging service. */
    fun g() {}

    /** The app's context (FCM's internal field d), from the initialized FirebaseApp. */
    val d: android.content.Context
        get() = com.google.firebase.FirebaseApp.instance!!.applicationContext

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}
