/*
 * Implements a color space whose conversions pass components through clamp, so values leave within
 * [-2.0, 2.0], and the bounds methods report those limits for any component index. The array
 * conversions change the given array in place and return it, while the scalar conversions return
 * new values.
 */
package app.callbacks2

import colorutil.ColorFactory

/**
 * Color space that clamps all three components to the [-2.0, 2.0] range.
 */
class ClampedColorSpace : BaseColorSpace {
    constructor(
        name: String,
        model: Long,
        id: Int,
    ) : super(name, model, id)

    override fun toReference(values: FloatArray): FloatArray {
        // Overwrites the caller's array in place. Only indices 0 to 2 are touched, so the array
        // needs at least three elements.
        values[0] = clamp(values[0])
        values[1] = clamp(values[1])
        values[2] = clamp(values[2])
        return values
    }

    override fun getMaxValue(component: Int): Float {
        return 2.0f
    }

    override fun getMinValue(component: Int): Float {
        return -2.0f
    }

    override fun toXy(
        x: Float,
        y: Float,
        z: Float,
    ): Long {
        val clampedX = clamp(x)
        val clampedY = clamp(y)
        // Packs the float bits of clamped x into the high 32 bits and those of clamped y into the
        // low 32 bits. The mask stops sign extension of y from overwriting x, and z is ignored.
        return (clampedX.toBits().toLong() shl 32) or (clampedY.toBits().toLong() and 4294967295L)
    }

    override fun fromReference(values: FloatArray): FloatArray {
        values[0] = clamp(values[0])
        values[1] = clamp(values[1])
        values[2] = clamp(values[2])
        return values
    }

    override fun toZ(
        x: Float,
        y: Float,
        z: Float,
    ): Float {
        return clamp(z)
    }

    override fun toColor(
        x: Float,
        y: Float,
        z: Float,
        alpha: Float,
        colorSpace: BaseColorSpace,
    ): Long {
        // Only x, y and z are clamped; alpha goes to ColorFactory unchanged.
        return ColorFactory.color(
            clamp(x),
            clamp(y),
            clamp(z),
            alpha,
            colorSpace,
        )
    }

    companion object {
        @JvmStatic
        fun clamp(value: Float): Float {
            // For example, 3.5 gives 2.0 and -5.0 gives -2.0. A NaN passes through, because
            // kotlin.math.min and max return NaN when either argument is NaN.
            return kotlin.math.max(-2.0f, kotlin.math.min(value, 2.0f))
        }
    }
}
