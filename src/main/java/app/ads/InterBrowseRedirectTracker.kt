/*
 * Logs the InterBrowse[Redirect]_Shown event under InterShownDetailed each time it is invoked.
 */
package app.ads


object InterBrowseRedirectTracker : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("InterBrowse[Redirect]_Shown", "", "InterShownDetailed")
    }
}
