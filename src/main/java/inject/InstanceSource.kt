package inject

/** Hands over an instance. */
interface InstanceSource {
    /**
     * May return null, so callers must handle a missing instance.
     */
    fun get(): Any?
}
