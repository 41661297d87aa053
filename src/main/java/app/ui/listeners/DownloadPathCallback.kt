package app.ui.listeners

/**
 * Opens the path screen regardless of whether the permission was granted.
 */
class DownloadPathCallback(private val viewModel: SettingsFragment) :
    (Boolean) -> Unit {

    override fun invoke(isGranted: Boolean) {
        viewModel.openDownloadPathSettings()
    }
}
