/*
 * Opens the settings fragment's download-path screen, whatever isGranted holds.
 */
package app.ui.listeners

class DownloadPathCallback(private val fragment: SettingsFragment) :
    (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        fragment.openDownloadPathSettings()
    }
}
