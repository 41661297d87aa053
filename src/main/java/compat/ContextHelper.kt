package compat

import android.Manifest
import android.content.Context
import android.graphics.drawable.Icon
import androidx.core.content.ContextCompat
import com.melrivia.video.downloader.R

/**
 * Context calls of the main screen that differ by API level: the pinned shortcut's icon and the
 * notification permission check.
 */
object ContextHelper {

    /** The app's icon for the pinned shortcut. */
    fun createAppIcon(context: Context): Icon =
        Icon.createWithResource(context, R.drawable.ic_app_launcher)

    /** PERMISSION_GRANTED or PERMISSION_DENIED for posting notifications (API 33+). */
    fun checkNotificationPermission(context: Context): Int =
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
}
