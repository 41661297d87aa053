package app.callbacks

/** A holder of shared state. */
interface StateSource
