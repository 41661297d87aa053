package shortcuts

import android.content.IntentSender
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Asks the launcher to pin a shortcut; [callback] is sent once the user has placed it.
 */
object ShortcutHelper {

    /**
     * ShortcutManager.requestPinShortcut needs API 26 and returns false when the launcher cannot
     * pin.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun requestPinShortcut(manager: ShortcutManager, shortcut: ShortcutInfo, callback: IntentSender): Boolean =
        manager.requestPinShortcut(shortcut, callback)
}
