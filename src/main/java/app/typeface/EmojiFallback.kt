package app.typeface

import runtime.State

/** The load state used when emoji loading failed: never loaded. */
object EmojiFallback {
    /**
     * One shared instance whose value is always false.
     */
    val state: State<Boolean> = FixedBooleanState(false)
}
