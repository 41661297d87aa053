package app.callbacks2

/**
 * A colour space with a name, a model and an id, and its conversions to and from the reference
 * space (Compose ui-graphics' ColorSpace keeps these members internal; Compose is not on the
 * classpath).
 */
abstract class BaseColorSpace(
    val name: String,
    val model: Long,
    val id: Int,
) {
    abstract fun toReference(values: FloatArray): FloatArray

    abstract fun fromReference(values: FloatArray): FloatArray

    abstract fun getMaxValue(component: Int): Float

    abstract fun getMinValue(component: Int): Float

    /** x and y packed into the high and low 32 bits. */
    abstract fun toXy(x: Float, y: Float, z: Float): Long

    abstract fun toZ(x: Float, y: Float, z: Float): Float

    /** A colour of this space's components and [alpha], packed for [colorSpace]. */
    abstract fun toColor(x: Float, y: Float, z: Float, alpha: Float, colorSpace: BaseColorSpace): Long
}
