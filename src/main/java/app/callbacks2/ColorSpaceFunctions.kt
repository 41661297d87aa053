package app.callbacks2

/*
 * The parts of Compose ui-graphics' colour spaces that this package's transfer functions read
 * (Compose's own DoubleFunction, Rgb and TransferParameters keep these members internal).
 */

/** A function from one double to another: a colour space's transfer curve. */
fun interface DoubleFunction {
    fun transform(param: Double): Double
}

/** An RGB colour space's value range and its encode (oetf) and decode (eotf) curves. */
class RgbSpace(
    val minValue: Double,
    val maxValue: Double,
    val encodeFunction: DoubleFunction,
    val decodeFunction: DoubleFunction,
)

/** The parameters of an ICC parametric transfer curve. */
class TransferCurve(
    val scale: Double,
    val offset: Double,
    val linearSlope: Double,
    val threshold: Double,
    val curveShift: Double,
    val linearShift: Double,
    val gamma: Double,
)
