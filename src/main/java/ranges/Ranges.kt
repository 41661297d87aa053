/*
 * Clamps Double, Float, Int and Long values into bounds, builds a half-open Int range, and
 * reverses or re-steps an IntRange; clamping and stepping reject bad arguments with
 * IllegalArgumentException.
 */
package ranges

public fun Double.coerceIn(minimumValue: Double, maximumValue: Double): Double {
    // Only inverted bounds throw; equal bounds pin the value, e.g. 8.0.coerceIn(5.0, 5.0) returns
    // 5.0, and a NaN receiver fails both comparisons and comes back unchanged.
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
}

public fun Float.coerceIn(minimumValue: Float, maximumValue: Float): Float {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
}

public fun Int.coerceIn(minimumValue: Int, maximumValue: Int): Int {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
}

public fun Long.coerceIn(minimumValue: Long, maximumValue: Long): Long {
    if (minimumValue > maximumValue) throw IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximumValue is less than minimum $minimumValue.")
    return if (this < minimumValue) minimumValue else if (this > maximumValue) maximumValue else this
}

public infix fun Int.until(to: Int): IntRange {
    // The end becomes to - 1, so Int.MIN_VALUE is caught first to avoid overflow; 3 until 3 gives
    // the empty 3..2.
    return if (to <= Int.MIN_VALUE) IntRange.EMPTY else IntRange(this, to - 1)
}

public fun IntRange.reversed() : IntProgression {
    // Swaps bounds and negates the step, turning 1..4 into 4, 3, 2, 1.
    return IntProgression.fromClosedRange(last, first, -step)
}

public infix fun IntRange.step(step: Int) : IntProgression {
    checkStepIsPositive(step > 0, step)
    // Keeps the receiver's direction, e.g. (1..10) step 3 yields 1, 4, 7, 10.
    return IntProgression.fromClosedRange(start, endInclusive, if (this.step > 0) step else -step)
}

// The stdlib's own check is internal to it.
private fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive) throw IllegalArgumentException("Step must be positive, was: $step.")
}
