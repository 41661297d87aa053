package factory

/** Makes an instance on request. */
interface InstanceFactory {
    /**
     * May return null, unlike di.Factory, whose get is non-null.
     */
    fun get(): Any?
}
