package app.ads

import android.app.Activity
import android.view.View
import app.ads.DownloadDialogJob.Companion.startDirectDownload
import app.ads.DownloadDialogJob.Companion.startDownload
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.appmetrica.analytics.AppMetrica
import kotlin.jvm.internal.Ref
import androidx.appcompat.app.AppCompatActivity as ActivityHost
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

internal class QualityDownloadClickListener(
    private val host: ActivityHost,
    private val info: Api.ApiResponse,
    private val dialog: BottomSheetDialog,
    private val url : String,
    private val title : String,
    private val canShowAd: () -> Boolean,
    private val onCancel: () -> Unit,
    private val onDownload: (String, Boolean) -> Unit,
    private val selectedIndex: Ref.IntRef,
    private val pathHolder: Ref.ObjectRef<String>,
    private val resultRef: Ref.ObjectRef<Api.ApiResponse>,
    private val scope: CoroutineScope,
    private val useFallback: Boolean,
    private val isPlaylist: Boolean,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The first press ever is reported once. The isPlaylist is written before reporting, so later
        // presses are skipped.
        if(host.getSharedPreferences("prefs", Activity.MODE_PRIVATE).getBoolean("isFirstButtonDownload", true)){
            // apply writes the flag to disk later, but the in-memory prefs already read false, so
            // a quick second press is not reported again.
            host.getSharedPreferences("prefs", Activity.MODE_PRIVATE).edit().putBoolean("isFirstButtonDownload", false).apply()
            val logProperties = hashMapOf("New Flow Video" to "DownloadDemoVideo_btn")
            AppMetrica.reportEvent("Main", logProperties)
        }

        try {
            // toHttpUrl throws on a malformed URL and sends control to the catch below; the host
            // it returns is lowercase, so popular entries with capital letters never match.
            val domain = url.toHttpUrl().host
            // Matching is a case-sensitive substring test of each popular URL against the host.
            // The remote isPlaylist can switch the check off.
            if (FirebaseRemoteConfig.getInstance().getBoolean("fav_sites") && Utils.popularUrls.any { it.contains(domain, ignoreCase = false) }) {
                // Declining starts nothing and leaves the sheet open; accepting launches the
                // download in scope without cancelling the sheet first.
                Dialogs.showContentWarningDialog(host) { accepted ->
                    if (accepted) {
                        scope.launch {
                            if(useFallback)
                                startDirectDownload(pathHolder, info, host, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
                            else
                                startDownload(resultRef, selectedIndex, pathHolder, host, isPlaylist, url, info, dialog, onDownload, title, onCancel)
                        }
                    }
                }
                return
            }
            if(canShowAd()) {
                dialog.cancel()
                Dialogs.showCopyrightDialog(host) {
                    run {
                        scope.launch {
                            if(useFallback)
                                startDirectDownload(pathHolder, info, host, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
                            else
                                startDownload(resultRef, selectedIndex, pathHolder, host, isPlaylist, url, info, dialog, onDownload, title, onCancel)
                        }
                    }
                }
            }
            else {
                // Without an ad, the download call runs directly on the click path, not inside
                // scope.launch.
                if(useFallback)
                    startDirectDownload(pathHolder, info, host, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
                else
                    startDownload(resultRef, selectedIndex, pathHolder, host, isPlaylist, url, info, dialog, onDownload, title, onCancel)
            }
        }
        catch (_:Exception) {
            // Same choice as the try block, minus the site check.
            if(canShowAd()) {
                dialog.cancel()
                Dialogs.showCopyrightDialog(host) {
                    run {
                        scope.launch {
                            if(useFallback)
                                startDirectDownload(pathHolder, info, host, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
                            else
                                startDownload(resultRef, selectedIndex, pathHolder, host, isPlaylist, url, info, dialog, onDownload, title, onCancel)
                        }
                    }
                }
            }
            else {
                if(useFallback)
                    startDirectDownload(pathHolder, info, host, resultRef, selectedIndex, url, dialog, onDownload, title, onCancel)
                else
                    startDownload(resultRef, selectedIndex, pathHolder, host, isPlaylist, url, info, dialog, onDownload, title, onCancel)
            }
        }
    }
}
