package font

import runtime.State

/*
 * The parts of Compose ui-text's font model that app/typeface's typeface loader uses (Compose is not
 * on the classpath).
 */

/** A family of fonts, looked up by name. */
open class FontFamily(val name: String)

/** A font weight, 1 to 1000. */
data class FontWeight(val weight: Int)

/** Normal (0) or italic (1). */
data class FontStyle(val value: Int)

/** Which of weight and style may be synthesized, as flags. */
data class FontSynthesis(val value: Int)

/** A resolved typeface; an immutable result never changes, others may still load a better one. */
sealed class TypefaceResult : State<Any> {
    /**
     * Holds a final typeface, so value is read-only.
     */
    class Immutable(override val value: Any) : TypefaceResult()

    /**
     * value is a var, so a better typeface can replace it in place once it has loaded.
     */
    class Async(override var value: Any) : TypefaceResult()
}
