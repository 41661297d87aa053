package app.ui

import android.Manifest
import android.content.Context
import androidx.core.content.ContextCompat

/** Whether notifications may be posted: PackageManager.PERMISSION_GRANTED (0) or DENIED. */
object NotificationPermissionChecker {
    fun checkPermission(context: Context): Int =
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)

    /**
     * Gives the same result as checkPermission; both names stay available to callers.
     */
    fun checkNotificationPermission(context: Context): Int = checkPermission(context)
}
