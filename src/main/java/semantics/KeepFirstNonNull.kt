package semantics

/**
 * Merge policy for a [SemanticsPropertyKey] that keeps the parent value when it is non-null
 * and otherwise takes the child value.
 */
object KeepFirstNonNull : (Any?, Any?) -> Any? {
    override fun invoke(
        parentValue: Any?,
        childValue: Any?
    ): Any? {
        // A null parent yields the child value, so a later non-null child still fills an unset
        // parent.
        return parentValue ?: childValue
    }
}
