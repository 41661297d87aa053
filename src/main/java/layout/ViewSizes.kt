package layout

import android.view.View
import android.view.ViewGroup
import coil.size.Dimension
import coil.size.Size
import coil.size.ViewSizeResolver

/** Reads the size a [ViewSizeResolver]'s view has now, from its layout params or its laid-out size. */
object ViewSizes {

    /** Both dimensions, or null while either of them is not known yet. */
    fun currentSize(resolver: ViewSizeResolver<*>): Size? {
        val view = resolver.view
        // Width is checked first; if it is unknown, the method returns null without reading the
        // height.
        val width = dimension(
            view.layoutParams?.width ?: -1,
            view.width,
            if (resolver.subtractPadding) view.paddingLeft + view.paddingRight else 0
        ) ?: return null
        val height = dimension(
            view.layoutParams?.height ?: -1,
            view.height,
            if (resolver.subtractPadding) view.paddingTop + view.paddingBottom else 0
        ) ?: return null
        return Size(width, height)
    }

    // WRAP_CONTENT leaves the dimension undefined; a fixed or laid-out size gives pixels.
    private fun dimension(paramSize: Int, viewSize: Int, paddingSize: Int): Dimension? {
        // Missing layout params count as -1 (MATCH_PARENT), which falls through to the laid-out
        // size.
        if (paramSize == ViewGroup.LayoutParams.WRAP_CONTENT) return Dimension.Undefined
        val insetParamSize = paramSize - paddingSize
        // A 100 px param with 10 px of padding gives 90. MATCH_PARENT (-1) is never positive here.
        if (insetParamSize > 0) return Dimension.Pixels(insetParamSize)
        val insetViewSize = viewSize - paddingSize
        if (insetViewSize > 0) return Dimension.Pixels(insetViewSize)
        // Neither the param nor the laid-out size is positive yet, so the size is unknown.
        return null
    }
}
