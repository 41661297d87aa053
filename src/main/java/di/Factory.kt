package di

/** Makes an instance on request (a dependency-injection factory). */
interface Factory {
    /**
     * Never returns null, unlike InstanceFactory and InstanceSource.
     */
    fun get(): Any
}
