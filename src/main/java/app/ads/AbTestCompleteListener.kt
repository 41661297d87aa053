/*
 * Reports which remote-config test variants the user received once a fetch task finishes, then
 * hands control back to the caller. Each of the two flags yields exactly one analytics event under
 * its own test label.
 */
package app.ads

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

private class AbTestCompleteListener(
    private val callback: () -> Unit
) : OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        // Variant events are sent only after a successful task, so a failed fetch goes straight to
        // the callback.
        if (task.isSuccessful) {
            if (FirebaseRemoteConfig.getInstance().getBoolean("ad_test_45sec")) {
                Analytics.trackEvent("Firebase AB 45 Sec", "With 45 Sec Interval", "Main")
            } else {
                Analytics.trackEvent("Firebase AB 45 Sec", "Default", "Main")
            }
            if (AdFlags.isInAppInter5Enabled()) {
                Analytics.trackEvent("Firebase AB InApp Inter 5 Tap", "Inter Shown 5 Tap", "Main")
            } else {
                Analytics.trackEvent("Firebase AB InApp Inter 5 Tap", "Default", "Main")
            }
        }
        // Runs after every outcome, so the caller continues even when no variant events were sent.
        callback()
    }
}
