package vibration

import android.os.Build
import android.os.VibrationEffect
import androidx.annotation.RequiresApi

/**
 * The buzz of a wrong PIN: one 200 ms pulse, as on the devices before API 26.
 */
object VibrationPattern {
    /**
     * createOneShot exists only from API 26, so callers check the SDK version before calling.
     */
    @RequiresApi(Build.VERSION_CODES.O)
    fun effect(): VibrationEffect =
        VibrationEffect.createOneShot(200L, VibrationEffect.DEFAULT_AMPLITUDE)
}
