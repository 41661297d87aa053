package runtime

/*
 * The parts of Compose runtime's snapshot state that app/typeface reads (Compose is not on the
 * classpath): a value holder, a mutable one, and the policy telling two values apart.
 */

/** A value holder that can be read. */
interface State<out T> {
    val value: T
}

/** A value holder that can also be written. */
interface MutableState<T> : State<T> {
    override var value: T
}

/** Tells whether two values count as the same, so a write of an equal value changes nothing. */
fun interface StatePolicy<T> {
    fun equivalent(a: T, b: T): Boolean

    companion object {
        /** Values are the same when they are equal. */
        val DEFAULT: StatePolicy<Any?> = StatePolicy { a, b -> a == b }
    }
}

/** A mutable state starting at [value], which keeps a written value unless [policy] finds it equal. */
fun <T> mutableStateOf(value: T, policy: StatePolicy<in T>): MutableState<T> = object : MutableState<T> {
    // A plain field with no observers; reads and writes see only this holder.
    private var current = value

    override var value: T
        get() = current
        set(newValue) {
            // An equal value is dropped, so the stored instance stays the first of several equal
            // values.
            if (!policy.equivalent(current, newValue)) current = newValue
        }
}
