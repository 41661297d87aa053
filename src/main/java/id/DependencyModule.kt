package id

/** A module holding one dependency, null when it is missing. */
class DependencyModule(val dependency: Any?)
