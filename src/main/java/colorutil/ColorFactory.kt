package colorutil

import android.util.Half
import app.callbacks2.BaseColorSpace

/** Packs colours into a Long the way Compose's Color does for colour spaces other than sRGB. */
object ColorFactory {

    /**
     * Three half-float components in the top 48 bits, alpha in 10 bits after them, and the colour
     * space id in the lowest 6 bits.
     */
    fun color(x: Float, y: Float, z: Float, alpha: Float, colorSpace: BaseColorSpace): Long {
        // The mask removes the sign extension from the short, so each component stays within its
        // 16 bits.
        val r = Half.toHalf(x).toLong() and 0xffff
        val g = Half.toHalf(y).toLong() and 0xffff
        val b = Half.toHalf(z).toLong() and 0xffff
        // Alpha is clamped and rounded into 0..1023. For example, 0.5 gives 511.5 + 0.5 = 512.
        val a = ((alpha.coerceIn(0f, 1f) * 1023f + 0.5f).toInt()).toLong() and 0x3ff
        // Only the id's lowest 6 bits fit, so an id of 64 or more would wrap.
        val id = colorSpace.id.toLong() and 0x3f
        return (r shl 48) or (g shl 32) or (b shl 16) or (a shl 6) or id
    }
}
