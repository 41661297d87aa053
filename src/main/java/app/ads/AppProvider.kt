/*
 * Casts applicationContext to App, throwing ClassCastException for any other application class.
 */
package app.ads

import android.content.Context
import com.melrivia.video.downloader.App

fun Context.getApp(): App {
    return applicationContext as App
}
