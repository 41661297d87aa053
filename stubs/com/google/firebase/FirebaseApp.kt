// Stand-in for Firebase's core (com.google.firebase:firebase-common): initializeApp keeps the
// one app instance and connects to nothing.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor(val applicationContext: Context) {
    /** The app's options; there is no google-services config here, so its id is empty. */
    val options = FirebaseOptions("")

    /** The app is never deleted here. */
    fun checkNotDeleted() {}

    class FirebaseOptions(val applicationId: String)

    companion object {
        /** The app made by initializeApp, or null before the first call (read by tests). */
        @Volatile
        @JvmStatic
        var instance: FirebaseApp? = null
            private set

        @JvmStatic
        @Synchronized
        fun initializeApp(context: Context): FirebaseApp? {
            // Never null here, unlike Firebase, which returns null when no default options load.
            return instance ?: FirebaseApp(context.applicationContext ?: context).also { instance = it }
        }
    }
}
