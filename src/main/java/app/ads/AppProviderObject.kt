package app.ads

import android.content.Context
import com.melrivia.video.downloader.App

/** The form the splash and other screens ask for the App by: AppProvider.getApp(context). */
object AppProvider {
    @JvmStatic
    fun getApp(context: Context): App = context.getApp()
}
