package process

import android.app.Application
import android.os.Build
import java.io.File

/**
 * Name of the running process; App.onCreate compares it with the package name to tell the main
 * process from the others.
 */
object ProcessUtil {
    fun currentProcessName(): String? {
        // Application.getProcessName needs API 28; earlier releases read /proc instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        // Before API 28: /proc/self/cmdline holds the process name ended by a NUL character.
        return try {
            File("/proc/self/cmdline").readText().substringBefore('\u0000').trim()
        } catch (e: Exception) {
            // Null when the file cannot be read, so callers must handle an unknown name.
            null
        }
    }
}
