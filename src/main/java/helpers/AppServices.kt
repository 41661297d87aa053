package helpers

import com.melrivia.video.downloader.App

/**
 * The application's service holder (App.service); it keeps the App it was created for.
 */
class AppServices(val app: App)
