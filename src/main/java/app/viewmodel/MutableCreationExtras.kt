package app.viewmodel

/**
 * Starts with every entry from initialExtras, which defaults to Empty: lifecycle-viewmodel's own
 * MutableCreationExtras (CreationExtras' constructor and map are internal to that library).
 */
typealias MutableCreationExtras = androidx.lifecycle.viewmodel.MutableCreationExtras
