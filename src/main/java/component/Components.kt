package component

/*
 * The component types app/typeface's dependency factory builds a traced validator from; the library
 * they come from is not identified.
 */

/** Makes a component on request. */
interface ComponentFactory {
    fun create(): Any
}

/** Makes a component of type [T] on request. */
fun interface ComponentProvider<T> {
    fun create(): T
}

/** Makes the tracer that a validator reports to. */
fun interface TracerProvider {
    /**
     * This may return null; TracedValidator accepts a null tracer.
     */
    fun create(): Any?
}

/** Checks a value. */
fun interface Validator {
    fun validate(value: Any?): Boolean
}

/** A dependency created eagerly, before the validator is used. */
interface EagerDependency

/** A validator whose checks are reported to a tracer. */
class TracedValidator(val validator: Validator?, val tracer: Any?) : Validator {
    /**
     * A null validator accepts every value. The tracer is stored, but validate never reads it.
     */
    override fun validate(value: Any?): Boolean = validator?.validate(value) ?: true
}
