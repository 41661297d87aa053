/*
 * One click listener serves three different uses, chosen by kind; target and payload are cast to
 * the types that kind expects. Kind 0 switches the main screen's mode once write-storage
 * permission is held, and otherwise sets up permission handling. Kind 1 passes a clicked file to
 * the adapter's callback. Any other kind runs a callback, reports a metrics event and cancels the
 * dialog. A kind paired with the wrong types throws ClassCastException.
 */
package app.downloads.ui

import app.downloads.ui.PlayerModePermissionCallback as PermissionGrantHandler
import app.downloads.ui.PlayerModeBackAction as OnBackCallback
import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.ads.StoragePermissions
import com.melrivia.video.downloader.ui.activities.main.ActivityMainNew
import io.appmetrica.analytics.AppMetrica
import java.io.File
import kotlin.jvm.internal.Ref

class ViewClickDispatcher(
    private val target: Any,
    private val kind: Int,
    private val payload: Any,
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                val activity = target as ActivityMainNew
                // The IntRef is shared with the back action, the permission handler and
                // updateScreenForMode, so they all see the same mode value.
                val selectedMode = payload as Ref.IntRef

                when {
                    ContextCompat.checkSelfPermission(
                        activity,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED -> {
                        activity.onBackCallback = OnBackCallback(selectedMode, activity)
                        var permissionGrantHandler = PermissionGrantHandler(selectedMode, activity)
                        val launcher = activity.storagePermissionLauncher
                        // Storage permission is not requested on Android 13 and newer
                        if (Build.VERSION_CODES.TIRAMISU <= Build.VERSION.SDK_INT) {
                            permissionGrantHandler.invoke(true)
                        } else {
                            launcher.launch(StoragePermissions.PERMISSIONS)
                        }

                    }
                    else -> {
                        // With permission held, the mode is set to 1 directly and the screen is
                        // refreshed for it.
                        selectedMode.element = 1

                        ActivityMainNew.updateScreenForMode(selectedMode, activity)
                    }
                }
            }
            1 -> {
                val adapter = target as PlayerFilesAdapter
                val file = payload as File

                adapter.onItemClick.invoke(file)
            }
            else -> {
                // Every kind other than 0 and 1 lands here, so such a target must be a no-argument
                // function.
                val onFacebook = target as (() -> Unit)
                val dialog = payload as AlertDialog

                onFacebook.invoke()

                val hashMap = hashMapOf<String, Any>("Browse Screen" to "YT_PopUp_FB_Click")
                AppMetrica.reportEvent("Main", hashMap)
                // The dialog is cancelled only after the callback and the event report.
                dialog.cancel()
            }
        }
    }
}
