/*
 * Names a semantics property and the policy merging parent and child values.
 */
package semantics

class SemanticsPropertyKey<T>(
    val name: String,

    val mergePolicy: (T, T) -> T
) {

    override fun toString() = "SemanticsPropertyKey: $name"
}
