package app.misc

/*
 * Access to a library class's private members by name, for the copied library steps in this
 * package whose classes keep those members private (or internal to their library).
 */

/** The value of the private field [name] declared by [type]. */
internal fun Any.privateField(name: String, type: Class<*> = javaClass): Any? =
    type.getDeclaredField(name).apply { isAccessible = true }.get(this)

/** Sets the private field [name] declared by [type]. */
internal fun Any.setPrivateField(name: String, value: Any?, type: Class<*> = javaClass) {
    // type must be the declaring class: getDeclaredField skips superclasses and throws
    // NoSuchFieldException when the field is declared elsewhere.
    type.getDeclaredField(name).apply { isAccessible = true }.set(this, value)
}

/** Calls the private method [name] declared by [type] that takes [args]. */
internal fun Any.callPrivate(name: String, vararg args: Any?, type: Class<*> = javaClass): Any? =
    type.declaredMethods.first { it.name == name && it.parameterTypes.size == args.size }
        .apply { isAccessible = true }.invoke(this, *args)
