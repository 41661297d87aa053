package app.ads

import androidx.datastore.preferences.protobuf.t_2

/**
 * Logs ad load failures only when the flag is set; otherwise every message is dropped.
 */
class AdLoadFailLogger(
    val isLoggingEnabled: Boolean
) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (isLoggingEnabled) {
            val message = "AdLoadFail: $msg"
            t_2.m(message, "value", "Browse Screen", message, "Main")
        }
    }
}
