package app.size

import android.content.Context
import coil.size.Dimension
import coil.size.Size
import coil.size.SizeResolver

import kotlin.math.max

/**
 * A [SizeResolver] that computes the size from the length of the device's screen's longest edge.
 */
data class ScreenSizeResolver(private val context: Context) : SizeResolver {

    override suspend fun size(): Size {
        val displayMetrics = context.resources.displayMetrics
        // Longest edge, used for both sides: a 1080x2400 display gives 2400x2400.
        val size = Dimension.Pixels(max(displayMetrics.widthPixels, displayMetrics.heightPixels))
        return Size(size, size)
    }
}
