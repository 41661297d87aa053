/*
 * Reports an ad load failure as "AdLoadFail: <msg>" when logging is enabled, and otherwise drops
 * it.
 */
package app.ads

class AdLoadFailLogger(
    val isLoggingEnabled: Boolean
) : (String) -> Unit {
    override fun invoke(msg: String) {
        if (isLoggingEnabled) {
            val message = "AdLoadFail: $msg"
            Analytics.reportEvent("Browse Screen", message, "Main")
        }
    }
}
