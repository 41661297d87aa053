/*
 * Exposes feature switches as plain booleans so callers never handle storage keys. Each call reads
 * the currently active value afresh, so results can change after a new config is activated.
 */
package app.ads

import android.content.Context
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlinx.serialization.json.Json

/**
 * Read-only accessors for feature flags. Most come from FirebaseRemoteConfig; isAdNetworkEnabled
 * reads a stored preference instead.
 */
object AdFlags {
    private val lenientJson = Json { ignoreUnknownKeys = true }

    /**
     * Reads a separate private preferences file, not remote config, and defaults to false when the
     * value was never written.
     */
    fun isAdNetworkEnabled(context: Context): Boolean {
        return context.getSharedPreferences("prefs_firebase", Context.MODE_PRIVATE)
            .getBoolean("ad_network", false)
    }

    fun hasDomainErrors(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("Domians_Errors")
    }

    fun isInAppInter5Enabled(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("inapp_inter_5")
    }

    fun isNewPushOneDay(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("new_push1day")
    }

    fun isFlowFirstStart(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("flow_first_start")
    }

    /**
     * True if either remote switch is on, so both must be off for push to stay enabled.
     */
    fun isPushDisabled(): Boolean {
        return FirebaseRemoteConfig.getInstance().getBoolean("no_push")
                || FirebaseRemoteConfig.getInstance().getBoolean("lang_banner_nopush")
    }
}
