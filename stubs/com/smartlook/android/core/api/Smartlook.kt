// Stand-in for Smartlook (com.smartlook.android:smartlook-analytics): keeps the project key and
// whether start() was called, for a test to read back, and records nothing else.
package com.smartlook.android.core.api

class Smartlook private constructor() {
    val preferences = Preferences()

    /** True once the app has called start(). */
    @Volatile
    var isStarted = false
        private set

    fun start() {
        isStarted = true
    }

    class Preferences {
        @Volatile
        var projectKey: String? = null
    }

    companion object {
        @JvmStatic
        val instance = Smartlook()
    }
}
