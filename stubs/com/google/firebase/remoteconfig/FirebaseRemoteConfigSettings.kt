// Stand-in for Firebase Remote Config's settings (com.google.firebase:firebase-config): holds the
// fetch interval the app sets.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(builder: Builder) {
    val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds

    class Builder {
        /**
         * Defaults to 0 here; Firebase defaults to 12 hours (43200 seconds).
         */
        internal var minimumFetchIntervalInSeconds = 0L

        fun setMinimumFetchIntervalInSeconds(seconds: Long): Builder {
            minimumFetchIntervalInSeconds = seconds
            return this
        }

        fun build() = FirebaseRemoteConfigSettings(this)
    }
}
