package app.ads

import android.content.Context
import com.google.android.gms.internal.ads.zp
import kotlinx.serialization.json.Json

/**
 * Read-only accessors for feature flags. Most come from zp.b(); isAdNetworkEnabled reads a stored
 * preference instead.
 */
object AdFlags {
    private val lenientJson = Json { ignoreUnknownKeys = true }

    fun isAdNetworkEnabled(context: Context): Boolean {
        // Defaults to false when the preference has never been written.
        return context.getSharedPreferences("prefs_firebase", 0)
            .getBoolean("ad_network", false)
    }

    fun hasDomainErrors(): Boolean {
        return zp.b().c("Domians_Errors")
    }

    fun isInAppInter5Enabled(): Boolean {
        return zp.b().c("inapp_inter_5")
    }

    fun isNewPushOneDay(): Boolean {
        return zp.b().c("new_push1day")
    }

    fun isFlowFirstStart(): Boolean {
        return zp.b().c("flow_first_start")
    }

    fun isPushDisabled(): Boolean {
        // True if either flag is on.
        return zp.b().c("no_push")
                || zp.b().c("lang_banner_nopush")
    }
}
